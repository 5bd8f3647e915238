/*
 * Stores the display width and height in pixels as static values, both 0 until init runs;
 * getMetrics gives the app's display area, which can leave out system bars.
 */
package com.snail.snailkeytool.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 保存屏幕的显示参数
 */
public class Configure {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
