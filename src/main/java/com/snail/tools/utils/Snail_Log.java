/*
 * Passes debug messages straight to the Android log under the caller's tag.
 */
package com.snail.tools.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Snail_Log {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
