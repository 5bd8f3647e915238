/*
 * Holds the resolutions of a reply as list.data, a string array; the nested class has no setter.
 */
package com.snail.snailkeytool.bean.game;

import com.snail.Info.BaseJsonEntity;

/**
 * 游戏脚本支持的分辨率列表，每项为"高x宽"
 */
public class Pixel extends BaseJsonEntity {

    private PixelList list;

    public PixelList getList() {
        return list;
    }

    public static class PixelList {
        private String[] data;

        public String[] getData() {
            return data;
        }
    }
}
