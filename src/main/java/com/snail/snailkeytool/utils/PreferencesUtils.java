/*
 * Reads and writes single boolean and string values in a named private preferences file, one call
 * per value.
 */
package com.snail.snailkeytool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写指定文件中的SharedPreferences
 */
public class PreferencesUtils {

    public static boolean getBooleanPreference(Context context, String fileName, String key, boolean defValue) {
        return getPreferences(context, fileName).getBoolean(key, defValue);
    }

    public static void setBooleanPreference(Context context, String fileName, String key, boolean value) {
        // commit writes to disk before returning, on the calling thread; its success result is
        // dropped.
        getPreferences(context, fileName).edit().putBoolean(key, value).commit();
    }

    /**
     * defValue comes back when the key is missing.
     */
    public static String getStringPreference(Context context, String fileName, String key, String defValue) {
        return getPreferences(context, fileName).getString(key, defValue);
    }

    public static void setStringPreference(Context context, String fileName, String key, String value) {
        getPreferences(context, fileName).edit().putString(key, value).commit();
    }

    private static SharedPreferences getPreferences(Context context, String fileName) {
        // MODE_PRIVATE keeps the file to this app; a missing file is created on the first write.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
