/*
 * Opens one shared SQLite database through SQLiteOpenHelper and creates its only table from the
 * SQL in DataTables.Strategy. getInstance builds the helper once, onCreate runs when the file is
 * first created, and onUpgrade rebuilds the table when the version rises.
 */
package com.snail.snailkeytool.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理；
 * 使用SQLiteOpenHelper类,可以帮我们管理数据库的创建和版本的升级
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Not final: assigning another name before the first getInstance() makes the helper open that
     * file instead. DATABASE_NAME_ROOT keeps "shell.db".
     */
    public static String DATABASE_NAME = "shell.db"; // 数据库名称
    public static final String DATABASE_NAME_ROOT = "shell.db";

    public static final int DATABASE_VERSION = 1; // 版本号

    // 单例对象
    private static DataBaseHelper sSingleton = null;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Locked so two threads can't both build a helper; the application context is kept so the
     * singleton does not hold an activity.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new DataBaseHelper(context.getApplicationContext());
        }
        return sSingleton;
    }


    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DataTables.Strategy.CREATE_TABLE_SQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping the table discards every stored row, so raising DATABASE_VERSION to 2 empties
        // the table on the next open.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DataTables.Strategy.TABLE_NAME);
            onCreate(db);
        }
    }
}
