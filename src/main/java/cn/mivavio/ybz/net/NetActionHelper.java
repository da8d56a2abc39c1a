/*
 * Reacts to a failed answer. An invalid-session code clears the stored user and opens the login
 * screen, and any other code shows the server's message as a toast. It is a stateless singleton.
 */
package cn.mivavio.ybz.net;

import android.app.Activity;
import android.content.Intent;

import cn.mivavio.ybz.activity.LoginActivity;
import cn.mivavio.ybz.net.response.BaseResponse;

import com.xiangzi.libcommon.utils.JkToastUtils;

import common.app.core.util.UserSession;

/**
 * Handles an answer whose ret_code is not "1".
 */
public class NetActionHelper {
    /** The server's code for a token that is unknown or logged out. */
    public static final String SESSION_INVALID = "-1";

    private static final NetActionHelper INSTANCE = new NetActionHelper();

    public static NetActionHelper getInstance() {
        return INSTANCE;
    }

    public void action(Activity activity, BaseResponse response) {
        // The constant comes first, so a null ret_code falls to the toast branch instead of
        // throwing.
        if (SESSION_INVALID.equals(response.getRet_code())) {
            // Cleared before navigating, so the login screen starts with no token stored.
            UserSession.getInstance().clear();
            // With a null activity the session is still cleared, and only the navigation is
            // skipped.
            if (activity != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        } else {
            JkToastUtils.showCenterToast(response.getRet_msg());
        }
    }
}
