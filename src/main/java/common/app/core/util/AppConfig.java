/*
 * Reads and writes server-given URLs in private preferences, which are fetched again on every
 * call.
 */
package common.app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiangzi.libcommon.AppGlobals;

/**
 * Server-given URLs, kept in the SharedPreferences "app_config".
 */
public class AppConfig {

    private static SharedPreferences prefs() {
        return AppGlobals.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getShareUrl() {
        // An unset key gives "" rather than null, so a missing URL is the empty string.
        return prefs().getString("shareUrl", "");
    }

    public static String getHelpUrl() {
        return prefs().getString("helpUrl", "");
    }

    public static void setWithdrawHistoryUrl(String url) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        prefs().edit().putString("withdrawHistoryUrl", url).apply();
    }
}
