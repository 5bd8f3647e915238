/*
 * Carries one value as a string, so callers parse it to use it as a number.
 */
package com.snail.snailkeytool.bean.topic;

import com.snail.Info.BaseJsonEntity;

/**
 * 只带一个数值的回复，如小组的关注人数，val是数字的字符串
 */
public class YdlBoardAttentions extends BaseJsonEntity {

    private String val;

    public String getVal() {
        return val;
    }
}
