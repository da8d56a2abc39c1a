/*
 * Passes info-level log lines straight to android.util.Log.
 */
package com.xiangzi.libcommon.utils;

import android.util.Log;

public class JkLogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
