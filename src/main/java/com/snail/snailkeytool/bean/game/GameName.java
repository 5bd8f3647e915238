/*
 * Holds the name list from a reply, nested as list.data; there are no setters, so values come only
 * through the fields.
 */
package com.snail.snailkeytool.bean.game;

import com.snail.Info.BaseJsonEntity;

/**
 * 游戏名字列表，用于搜索的自动补齐
 */
public class GameName extends BaseJsonEntity {

    private GameNameList list;

    public GameNameList getList() {
        return list;
    }

    public static class GameNameList {
        private String[] data;

        public String[] getData() {
            return data;
        }
    }
}
