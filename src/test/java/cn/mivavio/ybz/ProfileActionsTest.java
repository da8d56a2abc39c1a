/*
 * Drives the profile tab against the local AppServer and checks what each tap leads to. Web
 * entries open links from the profile answer or from stored config, and app entries open ybz
 * routes. Clearing the cache asks for confirmation first. Users 1001 and 1002 differ in whether a
 * phone and a teacher code are set, which decides whether the bind and invite-code entries act.
 * Static switches that a test changes are reset in finally blocks so they do not reach other
 * tests.
 */
package cn.mivavio.ybz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.mivavio.ybz.base.MyApplication;
import cn.mivavio.ybz.ui.mine.MineViewModel;

import com.xiangzi.task.core.XzTaskInit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileActionsTest extends AppTestBase {

    /**
     * Clicks, then takes the next started intent off the queue. It returns null when the click
     * started nothing, so it also checks that an entry is closed.
     */
    private String openedBy(View view) {
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void clearCacheAsksFirst() {
        launch("tk-1001", "1001");
        // A known text stands in place of the measured size, so a cancel that leaves it unchanged
        // can be told apart from a clear.
        tab.cacheSizeView.setText("1.5KB");
        tab.clearCacheLayout.performClick();
        // The negative button must not clear anything. idle lets any posted work run before the
        // check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1.5KB", tab.cacheSizeView.getText().toString());

        tab.clearCacheLayout.performClick();
        // After confirming, the size is measured again. Glide's disk folder is then empty, which
        // gives "0B" from GlideCacheUtil.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0B", tab.cacheSizeView.getText().toString());
        assertEquals("清理缓存成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webEntriesAndAppPages() {
        // Seeded before launch so the share entry has a stored URL. helpUrl is left unset, so the
        // help entry is expected to open nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).edit()
                .putString("shareUrl", "https://h5.example.com/share").commit();
        launch("tk-1001", "1001");
        // These three links come from user 1001's profile answer served by AppServer.
        assertEquals("https://h5.example.com/reward", openedBy(tab.rewardLayout));
        assertEquals("https://h5.example.com/withdraw", openedBy(tab.withdrawView));
        assertEquals("https://h5.example.com/students", openedBy(tab.getView().findViewById(R.id.rewardFlowLay)));
        assertEquals("https://h5.example.com/share", openedBy(tab.shareLayout));
        assertNull(openedBy(tab.helpLayout));
        // The settings icon and the settings row lead to the same route.
        assertEquals("ybz://user/settings", openedBy(tab.settingsIcon));
        assertEquals("ybz://user/settings", openedBy(tab.settingLayout));
        assertEquals("ybz://user/message", openedBy(tab.messageIcon));
        assertEquals("ybz://user/customer_service", openedBy(tab.serviceLayout));
        assertEquals("ybz://user/invite", openedBy(tab.inviteLayout));
        assertEquals("ybz://user/income", openedBy(tab.incomeLayout));
        assertEquals("ybz://user/coupon", openedBy(tab.couponLayout));
    }

    @Test
    public void unboundUserBindsPhoneAndEntersInviteCode() {
        launch("tk-1002", "1002");
        // User 1002 has no phone stored on the server, so the tab offers binding, and the reward
        // entry opens nothing until a phone is bound.
        assertEquals("绑定>>", tab.bindPhoneView.getText().toString());
        assertNull(openedBy(tab.rewardLayout));
        tab.bindPhoneView.performClick();
        // Bind phone starts for a result, not as a plain start, so it is read from the for-result
        // queue.
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, bind.requestCode);
        // The extras carry the session that launch stored.
        assertEquals("tk-1002", bind.intent.getStringExtra("token"));
        assertEquals("1002", bind.intent.getStringExtra("userid"));
        // With no teacher code, the invite-code entry is offered and opens its route.
        assertEquals("填写邀请码>>", tab.teacherCodeView.getText().toString());
        assertEquals("ybz://user/invite_code", openedBy(tab.teacherCodeView));
    }

    @Test
    public void inviteCodeClosedOnceTeacherSet() {
        launch("tk-1001", "1001");
        // User 1001 already has a teacher code, so tapping the same view starts nothing.
        assertNull(openedBy(tab.teacherCodeView));
    }

    @Test
    public void activityEntriesOpenMainTabs() {
        launch("tk-1001", "1001");
        tab.getView().findViewById(R.id.left_act_entry).performClick();
        Intent left = shadowOf(activity).getNextStartedActivity();
        // These route names come from the optType values of the server's left and right entries.
        assertEquals("ybz://main/tabs/shoutu", left.getDataString());
        // Masking checks only the clear-top bit, whatever other flags the start added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, left.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Resolving the intent proves the manifest maps the "main/..." routes to MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(left, 0).activityInfo.name);
        assertEquals("ybz://main/tabs/zhuanfa", openedBy(tab.getView().findViewById(R.id.right_act_entry)));
    }

    @Test
    public void cpaTasksFollowTheSdk() {
        launch("tk-1002", "1002");
        // Launch passes the logged-in user id to the task SDK.
        assertEquals("1002", XzTaskInit.get().userId);
        // With no offers, the task row stays hidden.
        assertEquals(View.GONE, tab.taskLayout.getVisibility());
        // offers lives on a shared instance, so the finally block resets it to 0 for later tests.
        XzTaskInit.get().offers = 3;
        try {
            // Reloading the profile makes the tab ask the SDK again. The answer may arrive later,
            // hence the await before the assertion.
            tab.loadMineInfo();
            await(() -> tab.taskLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, tab.taskLayout.getVisibility());
        } finally {
            XzTaskInit.get().offers = 0;
        }
        tab.taskView.performClick();
        // The task list must open from this activity.
        assertSame(activity, XzTaskInit.get().taskListOpenedFrom);
    }

    @Test
    public void guideShownOnlyWhenSwitchedOnWithText() {
        // The text alone is not enough: with the switch still at 0, no guide may appear.
        MyApplication.showArticleListGuideUserCenterPop = "点这里看收益";
        launch("tk-1001", "1001");
        assertNull(tab.getChildFragmentManager().findFragmentByTag("mineGuideDialog"));
        MyApplication.showArticleListGuide = 1;
        try {
            // Hiding and showing the tab makes it check the switch again, now at 1.
            activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
            activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
            // The dialog's transaction is posted, so the looper must run before the lookup.
            idle();
            assertNotNull(tab.getChildFragmentManager().findFragmentByTag("mineGuideDialog"));
            // A fresh launch with the switch on also shows the guide.
            launch("tk-1001", "1001");
            assertNotNull(tab.getChildFragmentManager().findFragmentByTag("mineGuideDialog"));
        } finally {
            // The switch is static, so it is reset here to keep it from reaching later tests.
            MyApplication.showArticleListGuide = 0;
        }
    }

    @Test
    public void viewModelStatus() {
        launch("tk-1001", "1001");
        // The ViewModel is scoped to the activity, and its status still holds its starting value
        // after the profile has loaded.
        assertEquals("init -value", new ViewModelProvider(activity).get(MineViewModel.class).getStatus().getValue());
    }
}
