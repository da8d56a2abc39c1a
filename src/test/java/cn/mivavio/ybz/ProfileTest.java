/*
 * These tests drive the profile tab against the loopback AppServer. Each test launches with a
 * token and user id, then checks what the tab shows, what it stores in shared preferences and
 * which activity it starts next. Tests change the server's behaviour by editing AppServer.data or
 * by adding handlers to server. Server replies arrive asynchronously, so assertions that depend on
 * them come after await, which is given a condition that holds once the reply has been handled.
 */
package cn.mivavio.ybz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;

import appserver.AppServer;
import cn.mivavio.ybz.activity.LoginActivity;
import cn.mivavio.ybz.net.AppUrl;

import common.app.core.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ProfileTest extends AppTestBase {

    /**
     * Mode 0 is Context.MODE_PRIVATE, so this opens the same files the app itself writes.
     */
    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void appStartsOnProfileTab() throws Exception {
        // Glide keeps its disk cache in this folder by default, so a fake entry here is what the
        // tab's cache size measures.
        File glideCache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        glideCache.mkdirs();
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which is why the tab is expected to show "1.5KB".
        Files.write(new File(glideCache, "entry").toPath(), new byte[1536]);
        launch("tk-1001", "1001");
        assertTrue(tab.isResumed());
        assertEquals("official -v1.1.6", tab.versionView.getText().toString());
        assertEquals("1.5KB", tab.cacheSizeView.getText().toString());
    }

    @Test
    public void showsProfileAndStoresIt() {
        launch("tk-1001", "1001");
        assertEquals("小明", tab.nameView.getText().toString());
        assertEquals("13800001001", tab.bindPhoneView.getText().toString());
        assertEquals("我的ID：1001", tab.userCodeView.getText().toString());
        assertEquals("师傅ID：2002", tab.teacherCodeView.getText().toString());
        assertEquals("12.5", tab.todayRewardView.getText().toString());
        assertEquals("100.00", tab.withdrawTotalView.getText().toString());
        // The teacher code and withdraw-history URL come from the profile reply for user 1001 in
        // stubs/server/data.json; the tab must store them as well as display them.
        assertEquals("2002", prefs("user_session").getString("teacherCode", null));
        assertEquals("https://h5.example.com/withdraw/history", prefs("app_config").getString("withdrawHistoryUrl", null));
        // The avatar URL in the reply points at the server's /avatar.png and is loaded
        // asynchronously, so the test waits for a BitmapDrawable before asserting it.
        await(() -> tab.avatarView.getDrawable() instanceof BitmapDrawable);
        assertTrue(tab.avatarView.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void unknownSessionLeadsToLogin() {
        // If no user in the server data holds this token, answer replies with ret_code -1. The app
        // must then drop the stored token and open LoginActivity.
        launch("tk-stale", "1001");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(prefs("user_session").getString("token", null));
    }

    @Test
    public void wrongSignatureIsToasted() {
        // With a different key, the MD5 that the server computes no longer matches the sppid
        // header the app sent. The server rejects the request with ret_code 0, and the app is
        // expected to toast its ret_msg.
        AppServer.data.addProperty("signKey", "another key");
        launch("tk-1001", "1001");
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersion() {
        launch("tk-1001", "1001");
        tab.versionLayout.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // 1.2.0 is newer than the 1.1.6 that the tab shows, since 1 = 1 and then 1 < 2. The check
        // therefore reports isupdate 1, and the app shows an UpdateDialog instead of a toast.
        AppServer.data.addProperty("version", "1.2.0");
        tab.versionLayout.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(UpdateDialog.BUTTON_POSITIVE).performClick();
        // The positive button must open the downloadUrl from the check reply.
        assertEquals("https://download.example.com/ybz.apk", nextStarted().getDataString());
    }

    @Test
    public void logoutEndsSession() {
        launch("tk-1001", "1001");
        tab.logoutView.performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // assertEquals on the whole flag set also fails if any extra flag is added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(prefs("user_session").getString("token", null));
    }

    @Test
    public void emptyRepliesChangeNothing() {
        launch("tk-1001", "1001");
        for (String path : new String[]{AppUrl.APP_USER_LOGOUT, AppUrl.APP_CHECK_VERSION}) {
            // A context on a longer path takes precedence over AppServer's "/" context, so only
            // these two requests get the empty reply.
            server.createContext(path, exchange -> {
                // A length of -1 sends a 200 response with no body at all.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
        }
        tab.logoutView.performClick();
        tab.versionLayout.performClick();
        // No event marks that an empty reply has been ignored, so the test waits a fixed second
        // before asserting that nothing changed.
        long settled = System.nanoTime() + 1_000_000_000L;
        await(() -> System.nanoTime() > settled);
        assertEquals("tk-1001", prefs("user_session").getString("token", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void repliesAfterLeavingOpenNothing() {
        launch("tk-1002", "1002");
        // Clearing info first means that a non-null value later can only come from the request
        // started by this resume.
        tab.info = null;
        controller.pause().resume();
        // The activity is destroyed before the reply can arrive; the reply must still be stored in
        // tab.info afterwards.
        controller.pause().stop().destroy();
        await(() -> tab.info != null);
        assertEquals("1", tab.info.getRet_code());

        launch("tk-1001", "1001");
        tab.logoutView.performClick();
        // Destroying the activity right after the click must not stop the logout reply from
        // clearing the stored token.
        controller.pause().stop().destroy();
        await(() -> prefs("user_session").getString("token", null) == null);
        assertNull(prefs("user_session").getString("token", null));
    }

    @Test
    public void logoutWithoutRequiredLoginRestartsMain() {
        // commit writes synchronously, so the flag is in place before launch reads the session.
        prefs("user_session").edit().putBoolean("loginRequired", false).commit();
        launch("tk-1001", "1001");
        tab.logoutView.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
