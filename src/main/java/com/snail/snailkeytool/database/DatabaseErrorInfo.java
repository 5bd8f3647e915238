/*
 * Integer result codes for database operations: 0 means success, the failure codes for opening,
 * insert, update and delete are 1 to 4, and an unknown failure is -1.
 */
package com.snail.snailkeytool.database;

import java.io.Serializable;

/**
 * Each failure code is one more than the one above it, so inserting a new code in the chain shifts
 * every code after it.
 */
public class DatabaseErrorInfo implements Serializable {

    /**
     * 数据库操作成功
     */
    public final static int OPT_DB_SUCCESS = 0;
    /**
     * 打开数据库句柄失败
     */
    public final static int OPT_DB_FAIL_OPEN_RESOLVER = 1;
    /**
     * 数据库操作-插入数据失败
     */
    public final static int OPT_DB_FAIL_INSERT = OPT_DB_FAIL_OPEN_RESOLVER + 1;
    /**
     * 数据库操作-更新数据失败
     */
    public final static int OPT_DB_FAIL_UPDATE = OPT_DB_FAIL_INSERT + 1;
    /**
     * 数据库操作-删除数据失败
     */
    public final static int OPT_DB_FAIL_DELETE = OPT_DB_FAIL_UPDATE + 1;
    /**
     * 未知操作数据库失败
     */
    public final static int OPT_DB_FAIL_UNKNOWN = -1;
}
