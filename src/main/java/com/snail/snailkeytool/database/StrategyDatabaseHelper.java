/*
 * Holds one ContentResolver, taken from the application object, in a static field for database
 * access.
 */
package com.snail.snailkeytool.database;

import android.content.ContentResolver;

import com.snail.snailkeytool.AIPlayApp;

/**
 * 数据库辅助类
 */
public class StrategyDatabaseHelper {
    private static ContentResolver mResolver;

    /**
     * 设置ContentResolver
     *
     * @param app
     */
    public static void setResolver(AIPlayApp app) {
        // Only the first call stores a resolver, so later calls with another app object are
        // ignored.
        if (mResolver == null) {
            mResolver = app.getContentResolver();
        }
    }
}
