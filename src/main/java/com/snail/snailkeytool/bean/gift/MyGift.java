/*
 * Models a paged list of gifts held by the user: MyGift holds a MyGiftList of a YdlPage plus
 * MyGiftData entries. Entries are nullable field holders, except that equality and hashing depend
 * on sqNo alone, so collections treat two entries with the same sqNo as the same gift.
 */
package com.snail.snailkeytool.bean.gift;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class MyGift extends BaseJsonEntity {

    private MyGiftList list;

    public MyGiftList getList() {
        return list;
    }

    public void setList(MyGiftList list) {
        this.list = list;
    }

    public static class MyGiftList {
        private YdlPage page;
        /**
         * The getter returns this same List, so callers that change it change this holder.
         */
        private List<MyGiftData> data;

        public List<MyGiftData> getData() {
            return data;
        }

        public void setData(List<MyGiftData> data) {
            this.data = data;
        }

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

    }

    public static class MyGiftData {
        private String keyCode;
        private Integer sqNo;
        private String name;
        private String gameName;
        private String getTime;
        private String endtime;
        private String content;
        private String userMethod;
        private String intro;
        private String logoUrl;
        /**
         * Boxed Integer, so null when unset; unboxing without a check throws NullPointerException.
         */
        private Integer leftDay;

        public String getKeyCode() {
            return keyCode;
        }

        public void setKeyCode(String keyCode) {
            this.keyCode = keyCode;
        }

        public Integer getSqNo() {
            return sqNo;
        }

        public void setSqNo(Integer sqNo) {
            this.sqNo = sqNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGetTime() {
            return getTime;
        }

        public void setGetTime(String getTime) {
            this.getTime = getTime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUserMethod() {
            return userMethod;
        }

        public void setUserMethod(String userMethod) {
            this.userMethod = userMethod;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public Integer getLeftDay() {
            return leftDay;
        }

        public void setLeftDay(Integer leftDay) {
            this.leftDay = leftDay;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when it is the same object, or when both sqNo values are null, or both are
            // equal Integers; every other field is ignored. For example, entries with sqNo 7 and
            // different keyCode are equal, so List.contains or remove given one matches the other.
            return  this == o || (o != null && (getSqNo() == null ? ((MyGiftData) o).getSqNo() == null : getSqNo().equals(((MyGiftData) o).getSqNo())));
        }

        @Override
        public int hashCode() {
            // Kept consistent with equals: equal sqNo gives equal hashes, and null maps to 0. An
            // Integer hashes to its own value, so sqNo 7 hashes to 7, and two such entries
            // collapse into one in a HashSet.
            return sqNo == null ? 0 :sqNo.hashCode();
        }
    }
}
