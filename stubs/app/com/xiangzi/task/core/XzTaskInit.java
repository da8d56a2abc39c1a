// Stand-in for the CPA task SDK (an ad service, not rebuilt). It records what initAppTask gets,
// has no offers unless a test's own call sets offers, and opens no task list.
package com.xiangzi.task.core;

import android.app.Activity;
import android.app.Application;

import com.xiangzi.task.callback.IXzTaskGetNumCallback;

public class XzTaskInit {
    private static final XzTaskInit INSTANCE = new XzTaskInit();

    public String userId, appId, channel;
    public int offers;
    public Activity taskListOpenedFrom;

    public static XzTaskInit get() {
        return INSTANCE;
    }

    public void initAppTask(Application application, String userId, String appId, String channel) {
        this.userId = userId;
        this.appId = appId;
        this.channel = channel;
    }

    public void hasTask(IXzTaskGetNumCallback callback) {
        if (offers > 0) {
            callback.yes(offers, 1, offers);
        } else {
            callback.no(0, "no task");
        }
    }

    public void openTaskListActivity(Activity activity) {
        taskListOpenedFrom = activity;
    }
}
