/*
 * Writes debug and verbose messages to the Android log, always under the tag AppLog.
 */
package com.snail.util;

import android.util.Log;

/**
 * 以固定标签输出日志
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
