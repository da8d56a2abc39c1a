/*
 * Keeps the running Application in a static field and holds guide switches that other screens read
 * and write.
 */
package cn.mivavio.ybz.base;

import android.app.Application;

public class MyApplication extends Application {
    /** 1 when the article-list guide is switched on; set by other parts of the app. */
    public static int showArticleListGuide;
    /** Text of the guide shown on the profile tab. */
    public static String showArticleListGuideUserCenterPop;

    private static MyApplication singleton;

    public static MyApplication getSingleton() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The field is set only here, so getSingleton returns null until the Application's
        // onCreate has run.
        singleton = this;
    }
}
