/*
 * The base of the request bodies. Each new instance takes a snapshot of the stored token and user
 * id and of the installed version name.
 */
package cn.mivavio.ybz.net.request;

import android.app.Application;

import com.xiangzi.libcommon.AppGlobals;

import common.app.core.util.UserSession;

/**
 * What every request carries so the server knows the caller: the session and the app's version.
 */
public class BaseRequestData {
    /**
     * Field initializers run when the request is built and before the constructor body. A request
     * built before a login therefore keeps the old token.
     */
    public String token = UserSession.getInstance().getToken();
    public String userid = UserSession.getInstance().getUserId();
    public String versionName;

    public BaseRequestData() {
        Application app = AppGlobals.getApplication();
        try {
            versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
