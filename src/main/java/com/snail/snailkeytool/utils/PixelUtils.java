/*
 * Stores the screen height and width from one setPinxel call in static fields read by the getters.
 * Both stay 0 before that call, and the values follow the orientation at the time of the call.
 */
package com.snail.snailkeytool.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕的真实分辨率，以"高x宽"与脚本的分辨率比较
 */
public class PixelUtils {
    private static int mScreenHeight;
    private static int mScreenWidth;

    /**
     * 读取屏幕的真实尺寸，包括状态栏和导航栏
     */
    public static void setPinxel(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return mScreenHeight;
    }

    public static int getScreenWidth() {
        return mScreenWidth;
    }
}
