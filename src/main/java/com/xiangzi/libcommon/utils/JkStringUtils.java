/*
 * Reads the build's channel name from the manifest meta-data entry "CHANNEL".
 */
package com.xiangzi.libcommon.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import com.xiangzi.libcommon.AppGlobals;

public class JkStringUtils {

    /** The channel named by the manifest's meta-data "CHANNEL". */
    public static String getAppChannel() {
        Application app = AppGlobals.getApplication();
        try {
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package gives an empty channel instead of an
            // exception.
            return "";
        }
    }
}
