/*
 * Tells whether another app is installed by asking the package manager for its info.
 */
package com.xiangzi.libcommon.utils;

import android.content.pm.PackageManager;

import com.xiangzi.libcommon.AppGlobals;

public class JkPackageUtils {

    /** Whether the app with this package name is installed. */
    public static boolean checkApkExits(String packageName) {
        try {
            AppGlobals.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
