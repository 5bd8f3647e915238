/*
 * Carries one string value of a reply, read through getVal.
 */
package com.snail.snailkeytool.bean.script;

import com.snail.Info.BaseJsonEntity;

/**
 * 下载脚本用的一次性下载码，为空表示不能下载
 */
public class DownloadCode extends BaseJsonEntity {

    private String val;

    public String getVal() {
        return val;
    }
}
