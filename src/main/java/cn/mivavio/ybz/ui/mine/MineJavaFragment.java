/*
 * Drives a user-centre screen. Each time it becomes visible, on resume or when shown again, it
 * posts a signed profile request; a reply whose ret_code is "1" is written into views that
 * initViews binds once, and any other code goes to NetActionHelper. The parsed reply is kept in
 * info, which the click handlers later read for URLs and codes, so entries that depend on it do
 * nothing until a first reply arrives. Every click goes through one onClick switch on view ids.
 * Each click either opens a page route, shows the cache-clear dialog, runs a version check, or
 * logs out, which clears the session and restarts at login or MainActivity.
 */
package cn.mivavio.ybz.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.mivavio.ybz.MainActivity;
import cn.mivavio.ybz.R;
import cn.mivavio.ybz.activity.LoginActivity;
import cn.mivavio.ybz.base.BaseFragment;
import cn.mivavio.ybz.base.MyApplication;
import cn.mivavio.ybz.dialog.MineGuideDialog;
import cn.mivavio.ybz.net.AppUrl;
import cn.mivavio.ybz.net.NetActionHelper;
import cn.mivavio.ybz.net.request.BaseRequestData;
import cn.mivavio.ybz.net.request.CheckVersionRequest;
import cn.mivavio.ybz.net.request.UserLogoutRequest;
import cn.mivavio.ybz.net.response.CheckVersionResponse;
import cn.mivavio.ybz.net.response.MineInfoResponse;
import cn.mivavio.ybz.net.response.UserLoginResponse;
import cn.mivavio.ybz.net.response.UserLogoutResponse;

import com.google.gson.Gson;
import com.xiangzi.libcommon.image.GlideCacheUtil;
import com.xiangzi.libcommon.image.JkImageLoader;
import com.xiangzi.libcommon.utils.JkStringUtils;
import com.xiangzi.libcommon.utils.JkToastUtils;
import com.xiangzi.libnetwork.callback.IJkHttpCallback;
import com.xiangzi.libnetwork.processor.impl.JkHttpProcessor;
import com.xiangzi.task.callback.IXzTaskGetNumCallback;
import com.xiangzi.task.core.XzTaskInit;

import common.app.core.dialog.UpdateDialog;
import common.app.core.dialog.ConfirmDialog;
import common.app.core.util.SignUtil;
import common.app.core.util.PageRouter;
import common.app.core.util.AppConfig;
import common.app.core.util.UserSession;

import java.util.WeakHashMap;

/**
 * The view fields are null until onCreateView calls initViews, so fillUserInfo and onClick rely on
 * the view having been created first.
 */
public class MineJavaFragment extends BaseFragment implements View.OnClickListener {

    public ImageView messageIcon;
    public ImageView settingsIcon;
    public ImageView avatarView;
    public TextView bindPhoneView;
    public TextView nameView;
    public TextView userCodeView;
    public TextView teacherCodeView;
    public TextView todayRewardDesView;
    public TextView todayRewardView;
    public TextView withdrawView;
    public TextView balanceDesView;
    public TextView balanceView;
    public TextView withdrawTotalDesView;
    public TextView withdrawTotalView;

    public LinearLayout rewardLayout;
    public RelativeLayout clearCacheLayout;
    public RelativeLayout serviceLayout;
    public RelativeLayout versionLayout;
    public RelativeLayout incomeLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout inviteLayout;
    public RelativeLayout helpLayout;
    public RelativeLayout settingLayout;
    public RelativeLayout couponLayout;
    public RelativeLayout taskLayout;
    public TextView taskView;

    public TextView cacheSizeView;
    public TextView versionView;
    public TextView logoutView;
    public ImageView cpaIcon;

    /**
     * Kept as a field so that callbacks created before the assignment can still dismiss it; they
     * read it only when a button is pressed, after the assignment has finished.
     */
    public ConfirmDialog cacheDialog;

    /**
     * Latest parsed profile reply, assigned whatever its ret_code and null until the first reply
     * arrives; onClick reads it for URLs, the teacher code and the activity entries.
     */
    public MineInfoResponse info;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so coming back from another activity reloads the profile and
        // figures.
        loadMineInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_java, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guide shows only when the global flag is 1 and the pop text is non-empty;
        // onHiddenChanged repeats the same test when the fragment is shown again.
        if (MyApplication.showArticleListGuide == 1) {
            if (!TextUtils.isEmpty(MyApplication.showArticleListGuideUserCenterPop)) {
                showGuideDialog();
            }
        }
    }

    /**
     * Builds a base request, serializes it to JSON as the only body parameter, and puts a
     * signature of the same object in the "sppid" header; requestLogout and checkVersion build
     * their requests the same way.
     */
    public final void loadMineInfo() {
        BaseRequestData requestData = new BaseRequestData();
        String json = new Gson().toJson(requestData);
        // The signature comes from the same request object that was serialized, so any field set
        // on requestData has to be set before both of these lines.
        String key = SignUtil.sign(requestData);

        WeakHashMap<String, String> header = new WeakHashMap<>();
        header.put("sppid", key);
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("", json);

        JkHttpProcessor.getInstance().post(AppUrl.getHOST() + AppUrl.APP_MINE_INFO, header, param, new IJkHttpCallback() {
            @Override
            public void onReqSuccess(String result) {
                Log.e("Constraints", "个人中心onReqSuccess: ================" + result);
                Gson gson = new Gson();
                // Gson returns null for an empty body, which skips every branch below; info is
                // replaced even when ret_code is not "1".
                info = gson.fromJson(result, MineInfoResponse.class);
                if (null != info) {
                    if ("1".equals(info.getRet_code())) {
                        // A reply that comes after the fragment has left its activity fills no views.
                        if (isAdded()) {
                            fillUserInfo();
                        }
                    } else {
                        // Any ret_code other than "1" goes to NetActionHelper together with the
                        // current activity.
                        NetActionHelper.getInstance().action(getActivity(), info);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("Constraints", "个人中心onError: ==========================" + errorMsg);
            }
        });
    }

    /**
     * Needs a non-null info and bound views, which the only caller ensures through the "1" check
     * and isAdded. It first pushes the phone and teacher code into UserSession and the withdraw
     * history URL into AppConfig, then fills the views.
     */
    public final void fillUserInfo() {
        UserSession.getInstance().setUserPhone(info.getUserPhone());
        UserSession.getInstance().setTeacherCode(info.getTeacherCode());
        AppConfig.setWithdrawHistoryUrl(info.getWithDrawHistoryPageUrl());
        // The CPA icon is hidden on every fill. The task row is set separately by the asynchronous
        // hasTask callback below.
        cpaIcon.setVisibility(View.GONE);
        // The task SDK is set up with the user id, the app_id string and the channel only when
        // showCpa is "1". Then hasTask shows taskLayout on yes and hides it on no. With any other
        // showCpa value, taskLayout keeps whatever visibility it had.
        if (!TextUtils.isEmpty(info.getShowCpa()) && "1".equals(info.getShowCpa())) {
            XzTaskInit.get().initAppTask(MyApplication.getSingleton(), UserSession.getInstance().getUserId(), getResources().getString(R.string.app_id), JkStringUtils.getAppChannel());
            XzTaskInit.get().hasTask(new IXzTaskGetNumCallback() {
                @Override
                public void no(int code, String msg) {
                    taskLayout.setVisibility(View.GONE);
                }

                @Override
                public void yes(int ableNum, int status, int totalNum) {
                    taskLayout.setVisibility(View.VISIBLE);
                }
            });

        }
        JkImageLoader.getInstance().loadCircleImageNet(avatarView, info.getUserIcon());
        Log.i("TAG", "个人:" + info.getUserPhone());
        // There are three display cases. An empty phone, or one containing "绑定", shows a pink
        // "绑定>>" that opens the bind-phone page. Any other value is shown as grey text.
        if (TextUtils.isEmpty(info.getUserPhone())) {
            bindPhoneView.setText("绑定>>");
            bindPhoneView.setTextColor(Color.parseColor("#E4317B"));
            bindPhoneView.setOnClickListener((v) -> {
                UserLoginResponse userLoginInfo = new UserLoginResponse();
                // String concatenation turns a null token or user id into the text "null" rather
                // than throwing.
                userLoginInfo.setToken("" + UserSession.getInstance().getToken());
                userLoginInfo.setUserid("" + UserSession.getInstance().getUserId());
                PageRouter.getInstance().openBindPhone(getActivity(), userLoginInfo, 2);
            });
        } else if (info.getUserPhone().contains("绑定")) {
            bindPhoneView.setText("绑定>>");
            bindPhoneView.setTextColor(Color.parseColor("#E4317B"));
            bindPhoneView.setOnClickListener((v) -> {
                UserLoginResponse userLoginInfo = new UserLoginResponse();
                userLoginInfo.setToken("" + UserSession.getInstance().getToken());
                userLoginInfo.setUserid("" + UserSession.getInstance().getUserId());
                PageRouter.getInstance().openBindPhone(getActivity(), userLoginInfo, 2);
            });
        } else {
            // This branch sets no click listener of its own.
            bindPhoneView.setTextColor(Color.parseColor("#333333"));
            bindPhoneView.setText("" + info.getUserPhone());
        }
        nameView.setText(info.getUserName());
        userCodeView.setText("我的ID：" + info.getUserCode());
        // An empty teacher code or "0" counts as none and shows the prompt; onClick uses the same
        // test to decide whether tapping this view opens the invite-code input.
        if (TextUtils.isEmpty(info.getTeacherCode()) || "0".equals(info.getTeacherCode())) {
            teacherCodeView.setText("填写邀请码>>");
        } else {
            teacherCodeView.setText("师傅ID：" + info.getTeacherCode());
        }
        // Prefixing "" means a null description shows as "null" instead of throwing; the three
        // amount fields below are built the same way.
        todayRewardDesView.setText("" + info.getTodayRewardDes());
        // One span object is attached to all three strings, and each span covers the whole text,
        // e.g. a balance of "12.50" is underlined over 0..5.
        UnderlineSpan underlineSpan = new UnderlineSpan();
        String todayReward = "" + info.getTodayReward();
        SpannableString todayRewardSpan = new SpannableString(todayReward);
        todayRewardSpan.setSpan(underlineSpan, 0, todayReward.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        todayRewardView.setText(todayRewardSpan);

        balanceDesView.setText("" + info.getBalanceDes());
        String balance = "" + info.getBalance();
        SpannableString balanceSpan = new SpannableString(balance);
        balanceSpan.setSpan(underlineSpan, 0, balance.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        balanceView.setText(balanceSpan);
        withdrawTotalDesView.setText("" + info.getWithdrawTotalDes());
        String withdrawTotal = "" + info.getWithdrawTotal();
        SpannableString withdrawTotalSpan = new SpannableString(withdrawTotal);
        // Measured on the SpannableString here, which has the same length as withdrawTotal, so the
        // span still covers the whole text.
        withdrawTotalSpan.setSpan(underlineSpan, 0, withdrawTotalSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        withdrawTotalView.setText(withdrawTotalSpan);
    }

    @Override
    public void onClick(View view) {
        // Every id handled here gets this fragment as its listener in initViews; an id not listed
        // falls through and does nothing.
        switch (view.getId()) {
            case R.id.clearCacheLay:
                //清除缓存
                cacheDialog = new ConfirmDialog(getActivity(), "确认清除缓存", "确认", "取消", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        cacheDialog.dismiss();
                        GlideCacheUtil.getInstance().clearImageAllCache(getActivity());
                        cacheSizeView.setText("0B");
                        JkToastUtils.showCenterToast("清理缓存成功!");
                    }

                    @Override
                    public void onCancel() {
                        cacheDialog.dismiss();
                    }
                });
                cacheDialog.show();
                break;
            case R.id.versionLay:
                // Runs asynchronously; the result appears later as an update dialog or a toast.
                checkVersion();
                //版本检测
                break;
            case R.id.kefuLay:
                //客服中心
                PageRouter.getInstance().openCustomerService(getActivity());
                break;
            case R.id.tv_login_out:
                //退出登陆
                requestLogout();
                break;
            case R.id.iv_settings:
                //设置
                if (getActivity() != null && !getActivity().isFinishing()) {
                    PageRouter.getInstance().openSettings(getActivity());
                }
                break;
            case R.id.iv_message:
                //消息
                if (getActivity() != null && !getActivity().isFinishing()) {
                    PageRouter.getInstance().openMessage(getActivity());
                }
                break;
            case R.id.rl_setting:
                //设置
                PageRouter.getInstance().openSettings(getActivity());
                break;
            case R.id.layout_reward:
                // The reward, withdraw and reward-flow entries open a web page only once info has
                // loaded and the URL is non-empty; before the first reply a tap does nothing.
                if (info != null && !TextUtils.isEmpty(info.getRewardPageUrl())) {
                    PageRouter.getInstance().openWebPage(getActivity(), info.getRewardPageUrl());
                }
                break;
            case R.id.layout_share:
                //分享赚钱
                String share = AppConfig.getShareUrl();
                if (!TextUtils.isEmpty(share)) {
                    PageRouter.getInstance().openWebPage(getActivity(), share);
                }
                break;
            case R.id.layout_invite:
                //专属邀请码
                PageRouter.getInstance().openInvite(getActivity());
                break;
            case R.id.left_act_entry:
                // 左侧活动入口
                if (info != null && info.getLeftAct() != null) {
                    handleOptType(info.getLeftAct().getOptType());
                }
                break;
            case R.id.right_act_entry:
                // 右侧活动入口
                if (info != null && info.getRightAct() != null) {
                    handleOptType(info.getRightAct().getOptType());
                }
                break;
            case R.id.tv_withdraw:
                //提现
                if (info != null && !TextUtils.isEmpty(info.getWithDrawPageUrl())) {
                    PageRouter.getInstance().openWebPage(getActivity(), info.getWithDrawPageUrl());
                }
                break;
            case R.id.layout_invite_records:
                //我的收入
                PageRouter.getInstance().openIncome(getActivity());
                break;
            case R.id.layout_setting:
                //常见问题
                String help = AppConfig.getHelpUrl();
                if (!TextUtils.isEmpty(help)) {
                    PageRouter.getInstance().openWebPage(getActivity(), help);
                }
                break;
            case R.id.tv_edit_teacher_code:
                //填写邀请码

                if (info != null) {
                    // Opens the input only while no teacher code is set, matching the "填写邀请码>>"
                    // text that fillUserInfo shows in that case.
                    if (TextUtils.isEmpty(info.getTeacherCode()) || "0".equals(info.getTeacherCode())) {
                        PageRouter.getInstance().openInviteCodeInput(getActivity());
                    }
                }

                break;
            case R.id.rewardFlowLay:
                //奖励流水
                if (info != null && !TextUtils.isEmpty(info.getStudentsUrl()) && getActivity() != null && !getActivity().isFinishing()) {
                    PageRouter.getInstance().openWebPage(getActivity(), info.getStudentsUrl());
                }
                break;
            case R.id.my_coupon_layout:
                //我的优惠券
                PageRouter.getInstance().openCoupon(getActivity());

                break;
            case R.id.tv_go_task:
                // 打开任务列表
                XzTaskInit.get().openTaskListActivity(getActivity());
                break;
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews(View view) {
        // Binds each view and then attaches this fragment as the click listener; three entries are
        // found here only to attach the listener and are not kept in fields.
        settingsIcon = view.findViewById(R.id.iv_settings);
        settingsIcon.setOnClickListener(this);
        messageIcon = view.findViewById(R.id.iv_message);
        messageIcon.setOnClickListener(this);
        BGABanner bgaBanner = view.findViewById(R.id.sliderShow);
        avatarView = view.findViewById(R.id.iv_avatar);
        bindPhoneView = view.findViewById(R.id.tv_bind_phone);
        nameView = view.findViewById(R.id.tv_name);
        cpaIcon = view.findViewById(R.id.cpa_icon);
        userCodeView = view.findViewById(R.id.tv_user_code);
        teacherCodeView = view.findViewById(R.id.tv_edit_teacher_code);
        teacherCodeView.setOnClickListener(this);
        todayRewardDesView = view.findViewById(R.id.tv_tweety_des);
        todayRewardView = view.findViewById(R.id.tv_tweety_income);
        withdrawView = view.findViewById(R.id.tv_withdraw);
        withdrawView.setOnClickListener(this);
        balanceDesView = view.findViewById(R.id.tv_accumulate_des);
        balanceView = view.findViewById(R.id.tv_accumulate_income);
        withdrawTotalDesView = view.findViewById(R.id.tv_had_withdraw_des);
        withdrawTotalView = view.findViewById(R.id.tv_had_withdraw);
        rewardLayout = view.findViewById(R.id.layout_reward);
        rewardLayout.setOnClickListener(this);
        clearCacheLayout = view.findViewById(R.id.clearCacheLay);
        serviceLayout = view.findViewById(R.id.kefuLay);
        versionLayout = view.findViewById(R.id.versionLay);
        incomeLayout = view.findViewById(R.id.layout_invite_records);
        shareLayout = view.findViewById(R.id.layout_share);
        inviteLayout = view.findViewById(R.id.layout_invite);
        helpLayout = view.findViewById(R.id.layout_setting);
        settingLayout = view.findViewById(R.id.rl_setting);
        cacheSizeView = view.findViewById(R.id.tv_cache);
        versionView = view.findViewById(R.id.tv_version);
        logoutView = view.findViewById(R.id.tv_login_out);
        couponLayout = view.findViewById(R.id.my_coupon_layout);
        taskLayout = view.findViewById(R.id.layout_task);
        taskView = view.findViewById(R.id.tv_go_task);

        // The cache size is read once per view creation; after that, only the clear-cache confirm
        // updates this text.
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(getActivity());
        cacheSizeView.setText(cacheSize);
        // The label is the channel plus a fixed version suffix; it is not read from the package.
        versionView.setText(JkStringUtils.getAppChannel() + " -v1.1.6");
        clearCacheLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        taskView.setOnClickListener(this);
        view.findViewById(R.id.rewardFlowLay).setOnClickListener(this);
        view.findViewById(R.id.left_act_entry).setOnClickListener(this);
        view.findViewById(R.id.right_act_entry).setOnClickListener(this);
    }

    /**
     * Sends the signed logout request. Only a reply with ret_code "1" clears the session. Network
     * failures and any other code are ignored, so the user stays logged in.
     */
    public final void requestLogout() {
        UserLogoutRequest requestData = new UserLogoutRequest();
        String json = new Gson().toJson(requestData);
        String key = SignUtil.sign(requestData);

        WeakHashMap<String, String> header = new WeakHashMap<>();
        header.put("sppid", key);
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("", json);

        JkHttpProcessor.getInstance().post(AppUrl.getHOST() + AppUrl.APP_USER_LOGOUT, header, param, new IJkHttpCallback() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                UserLogoutResponse response = gson.fromJson(result, UserLogoutResponse.class);
                if (null != response && "1".equals(response.getRet_code())) {
                    // Runs in the network callback; navigateAfterLogout makes its own isAdded
                    // check before starting any activity.
                    clearSession();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * The session is cleared before navigation so that the isLoggedIn test in navigateAfterLogout
     * sees the cleared state; swapping the two calls would test the old session.
     */
    public final void clearSession() {
        UserSession.getInstance().clear();
        navigateAfterLogout();
    }

    public final void navigateAfterLogout() {
        // After clearing, the user goes to login when the app requires it, and otherwise restarts
        // at MainActivity. A reply that comes after the fragment has left its activity opens neither.
        if (!isAdded()) {
            return;
        }
        // For example, if login is required and the cleared session reports not logged in,
        // LoginActivity opens; if login is not required, MainActivity opens.
        if (UserSession.getInstance().isLoginRequired() && !UserSession.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // setFlags replaces every flag on the intent: a new task, with the old one cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // The same flags for MainActivity mean no earlier screen remains behind it after
            // logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Maps "invite" and "share" to their tab routes; any other value matches no case and does
     * nothing.
     */
    public final void handleOptType(String optType) {
        switch (optType) {
            case "invite":
                PageRouter.getInstance().openRoute(getActivity(), "main/tabs/shoutu", true);
                break;
            case "share":
                PageRouter.getInstance().openRoute(getActivity(), "main/tabs/zhuanfa", true);
                break;
        }
    }

    /**
     * Sends a signed version check with position 0. If ret_code is "1", isupdate 1 shows the
     * update dialog and any other value shows an up-to-date toast. Other codes go to
     * NetActionHelper, and a network failure shows an error toast.
     */
    public final void checkVersion() {
        CheckVersionRequest requestData = new CheckVersionRequest();
        requestData.setPosition(0L);
        String json = new Gson().toJson(requestData);
        String key = SignUtil.sign(requestData);

        WeakHashMap<String, String> header = new WeakHashMap<>();
        header.put("sppid", key);
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("", json);

        JkHttpProcessor.getInstance().post(AppUrl.getHOST() + AppUrl.APP_CHECK_VERSION, header, param, new IJkHttpCallback() {
            @Override
            public void onReqSuccess(String result) {
                Gson gson = new Gson();
                CheckVersionResponse response = gson.fromJson(result, CheckVersionResponse.class);
                // An empty body parses to null and is dropped.
                if (null == response) {
                    return;
                }
                if ("1".equals(response.getRet_code())) {
                    if (response.getIsupdate() == 1) {
                        // The dialog is built only when an activity is attached and shown only
                        // when that activity is not finishing.
                        if (getActivity() != null) {
                            UpdateDialog updateDialog = new UpdateDialog(getActivity(), response);
                            if (!getActivity().isFinishing()) {
                                updateDialog.show();
                            }
                        }
                    } else {
                        JkToastUtils.showCenterToast("当前已是最新版本");
                    }
                } else {
                    NetActionHelper.getInstance().action(getActivity(), response);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                JkToastUtils.showCenterToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Showing or hiding through a fragment transaction does not call onResume, so the profile
     * reload and guide check are repeated here each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadMineInfo();
            if (MyApplication.showArticleListGuide == 1) {
                if (!TextUtils.isEmpty(MyApplication.showArticleListGuideUserCenterPop)) {
                    showGuideDialog();
                }
            }
        }
    }

    /**
     * Adds a new MineGuideDialog to the child fragment manager under a fixed tag.
     * commitAllowingStateLoss lets this commit after state has been saved, in which case the
     * dialog is not restored.
     */
    public final void showGuideDialog() {
        try {
            MineGuideDialog mineGuideDialog = new MineGuideDialog();
            // getChildFragmentManager throws once the fragment is detached; that exception, like
            // any other from this block, is caught below and only printed.
            if (getChildFragmentManager() != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // 添加
                String tag = "mineGuideDialog";
                transaction.add(mineGuideDialog, tag);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }
}
