/*
 * Returns the running Application from anywhere, without needing a Context.
 */
package com.xiangzi.libcommon;

import android.app.Application;

public class AppGlobals {

    /** The running Application, as the platform's ActivityThread knows it. */
    public static Application getApplication() {
        try {
            // Any reflective failure becomes an unchecked IllegalStateException, so callers handle
            // no checked exception.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
