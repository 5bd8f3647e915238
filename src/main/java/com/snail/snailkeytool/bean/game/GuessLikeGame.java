/*
 * Holds the suggested games of a reply, nested as list.data, each with an id, a name and a picture
 * value; nothing here sets them, so the getters return what the fields were filled with.
 */
package com.snail.snailkeytool.bean.game;

import com.snail.Info.BaseJsonEntity;

import java.util.List;

/**
 * 猜你喜欢的游戏
 */
public class GuessLikeGame extends BaseJsonEntity {

    private GuessLikeGameList list;

    public GuessLikeGameList getList() {
        return list;
    }

    public static class GuessLikeGameList {
        private List<GuessLikeGameData> data;

        public List<GuessLikeGameData> getData() {
            return data;
        }
    }

    public static class GuessLikeGameData {
        private int gId;
        private String gName;
        private String gPic;

        public int getgId() {
            return gId;
        }

        public String getgName() {
            return gName;
        }

        public String getgPic() {
            return gPic;
        }
    }
}
