/*
 * Makes sure a directory path exists, leaving an existing one untouched.
 */
package com.snail.snailkeytool.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 目录不存在时创建，包括上级目录
     */
    public static void checkAndCreateDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
