/*
 * Holds the dates of a reply as strings in list.data; no setters exist, so only field filling sets
 * them.
 */
package com.snail.snailkeytool.bean.gift;

import com.snail.Info.BaseJsonEntity;

/**
 * 有礼包的日期列表
 */
public class GiftDate extends BaseJsonEntity {

    private GiftDateList list;

    public GiftDateList getList() {
        return list;
    }

    public static class GiftDateList {
        private String[] data;

        public String[] getData() {
            return data;
        }
    }
}
