/*
 * Keeps one shared list of open activities so all can be finished together. Callers add and remove
 * activities, and AppExit finishes each one still running and then empties the list.
 */
package com.snail.snailkeytool.manage;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity，退出应用时全部关闭
 */
public class AppManager {
    /**
     * Holds each activity at most once, since addActivity skips ones already listed.
     */
    private List<Activity> mActivityList = new ArrayList<Activity>();
    private static AppManager mAppManager;

    public static AppManager getAppManager() {
        if (mAppManager == null) {
            mAppManager = new AppManager();
        }

        return mAppManager;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭所有Activity
     *
     * @param context
     */
    public void AppExit(Context context) {
        // A copy, because each finished activity removes itself in onDestroy.
        List<Activity> activities = new ArrayList<Activity>(mActivityList);
        for (Activity activity : activities) {
            // Skips activities already finishing so finish is not asked for twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }
}
