/*
 * Stores the full screen width and height in pixels, taken from getRealMetrics so system bars
 * count too, in static fields that stay 0 until the method runs.
 */
package com.snail.tools.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕分辨率
 */
public class ResolutionUtils {
    public static int screenWidth;
    public static int screenHeight;

    /**
     * 读取并保存屏幕的宽高
     */
    public static void getDisplayScreenResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
