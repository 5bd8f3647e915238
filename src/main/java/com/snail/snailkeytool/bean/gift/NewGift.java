/*
 * Holds a gift listing as nested plain objects. NewGift owns a NewGiftList, which pairs a YdlPage
 * with a List of NewGiftData entries. Each entry has three Integers, ten Strings and one primitive
 * boolean. Every method only reads or writes its own private field, so the order of calls does not
 * matter and nothing is checked or converted. Unset fields stay null, except getFlag, which starts
 * false.
 */
package com.snail.snailkeytool.bean.gift;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class NewGift extends BaseJsonEntity {
    /**
     * Stays null until setList is called, so a caller reaching getList().getData() must allow for
     * either link being null.
     */
    private NewGiftList list;

    public NewGiftList getList() {
        return list;
    }

    public void setList(NewGiftList list) {
        this.list = list;
    }

    /**
     * Static nested, so it needs no NewGift instance and can be built on its own.
     */
    public static class NewGiftList {
        private YdlPage page;

        private List<NewGiftData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<NewGiftData> getData() {
            return data;
        }

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * getData; a null argument is kept as null.
         */
        public void setData(List<NewGiftData> data) {
            this.data = data;
        }

    }

    /**
     * The counts are Integer wrappers, so a missing totalNum or leftNum reads back as null, and
     * unboxing it into an int throws NullPointerException.
     */
    public static class NewGiftData {
        private Integer spreeId;
        private String gameName;
        private String giftType;
        private String name;
        private Integer totalNum;
        private Integer leftNum;
        /**
         * Primitive, so an absent value cannot be told apart from false; the reader is isGetFlag,
         * which gives the JavaBeans property name getFlag.
         */
        private boolean getFlag;
        private String time;
        private String SContent;
        private String SUseMethod;
        private String DStarttime;
        private String DEndtime;
        private String SLogoUrl;
        private String gotoUrl;

        public Integer getSpreeId() {
            return spreeId;
        }

        public void setSpreeId(Integer spreeId) {
            this.spreeId = spreeId;
        }

        public String getGiftType() {
            return giftType;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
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

        /**
         * Under JavaBeans naming, a name after get that starts with two capitals keeps them, so
         * this pair exposes property SContent rather than sContent; renaming the getter changes
         * that property name.
         */
        public String getSContent() {
            return SContent;
        }

        public void setSContent(String SContent) {
            this.SContent = SContent;
        }

        public String getSUseMethod() {
            return SUseMethod;
        }

        public void setSUseMethod(String SUseMethod) {
            this.SUseMethod = SUseMethod;
        }

        public Integer getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        public Integer getLeftNum() {
            return leftNum;
        }

        public void setLeftNum(Integer leftNum) {
            this.leftNum = leftNum;
        }

        public boolean isGetFlag() {
            return getFlag;
        }

        public void setGetFlag(boolean getFlag) {
            this.getFlag = getFlag;
        }

        public String getDStarttime() {
            return DStarttime;
        }

        /**
         * The value is kept as a String with no date type behind it, so compareTo against DEndtime
         * orders the text, not the time.
         */
        public void setDStarttime(String DStarttime) {
            this.DStarttime = DStarttime;
        }

        public String getDEndtime() {
            return DEndtime;
        }

        public void setDEndtime(String DEndtime) {
            this.DEndtime = DEndtime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSLogoUrl() {
            return SLogoUrl;
        }

        public void setSLogoUrl(String SLogoUrl) {
            this.SLogoUrl = SLogoUrl;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public void setGotoUrl(String gotoUrl) {
            this.gotoUrl = gotoUrl;
        }
    }
}
