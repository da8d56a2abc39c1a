/*
 * The logged-in user, held only in private preferences fetched on each call, so every read sees
 * the latest write. A null token means logged out, and clear removes everything the login stored
 * while keeping the loginRequired setting.
 */
package common.app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiangzi.libcommon.AppGlobals;

/**
 * The logged-in user, kept in the SharedPreferences "user_session" where the app's login stores
 * the token and user id.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppGlobals.getApplication().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Null when no login is stored, and isLoggedIn relies on that.
        return prefs().getString("token", null);
    }

    public String getUserId() {
        return prefs().getString("userid", null);
    }

    public void setUserPhone(String phone) {
        // apply makes the value visible at once and writes it to disk in the background.
        prefs().edit().putString("phone", phone).apply();
    }

    public void setTeacherCode(String teacherCode) {
        prefs().edit().putString("teacherCode", teacherCode).apply();
    }

    public boolean isLoggedIn() {
        return getToken() != null;
    }

    /** Whether the app needs a login to be used; true unless stored false. */
    public boolean isLoginRequired() {
        return prefs().getBoolean("loginRequired", true);
    }

    /** Forgets the user; the loginRequired setting stays. */
    public void clear() {
        // The in-memory preferences change at once, so getToken and isLoggedIn see the logout
        // right after this call.
        prefs().edit().remove("token").remove("userid").remove("phone").remove("teacherCode").apply();
    }
}
