/*
 * Models a list of promoted gift entries: HotGift holds a HotGiftList of HotGiftDate items and
 * names the two mark values an item can carry. The classes only store and return values; apart
 * from those constants nothing has a default, so every field starts null.
 */
package com.snail.snailkeytool.bean.gift;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class HotGift extends BaseJsonEntity {

    /**
     * String constants matching the CMark values described on that field; compare with equals,
     * since CMark is a String.
     */
    public static final String MARK_HOT = "1";
    public static final String MARK_NEW = "2";

    private HotGiftList list;

    public HotGiftList getList() {
        return list;
    }

    public void setList(HotGiftList list) {
        this.list = list;
    }

    public static class HotGiftList {
        /**
         * Named ydlPage where the other list classes use page, so its accessors are getYdlPage and
         * setYdlPage.
         */
        private YdlPage ydlPage;
        /**
         * Returned as the same List instance; changes through the getter change this holder.
         */
        private List<HotGiftDate> data;

        public YdlPage getYdlPage() {
            return ydlPage;
        }

        public void setYdlPage(YdlPage ydlPage) {
            this.ydlPage = ydlPage;
        }

        public List<HotGiftDate> getData() {
            return data;
        }

        public void setData(List<HotGiftDate> data) {
            this.data = data;
        }
    }

    public static class HotGiftDate {
        /**
         * Both ids are boxed Long, so either can be null; unboxing without a check throws
         * NullPointerException.
         */
        private Long NId;
        private Long IContentId;
        private String CPic;
        private String CContentType;
        private String STitle;
        private String SDesc;

        private String CPicMd5;
        private String CUrl;
        /**
         * Time is kept as raw text and not parsed here.
         */
        private String DTime;
        private String CDel;
        /**
         * Null when unset, so any sort by it has to place nulls explicitly.
         */
        private Integer IOrder;

        /**
         * CMark : 2 最新
         * CMark : 1 最热
         */
        private String CMark;

        public Long getNId() {
            return NId;
        }

        public void setNId(Long NId) {
            this.NId = NId;
        }

        public Long getIContentId() {
            return IContentId;
        }

        public void setIContentId(Long IContentId) {
            this.IContentId = IContentId;
        }

        public String getCContentType() {
            return CContentType;
        }

        public void setCContentType(String CContentType) {
            this.CContentType = CContentType;
        }

        public String getCPic() {
            return CPic;
        }

        public void setCPic(String CPic) {
            this.CPic = CPic;
        }

        public String getCPicMd5() {
            return CPicMd5;
        }

        public void setCPicMd5(String CPicMd5) {
            this.CPicMd5 = CPicMd5;
        }

        public String getSTitle() {
            return STitle;
        }

        public void setSTitle(String STitle) {
            this.STitle = STitle;
        }

        public String getSDesc() {
            return SDesc;
        }

        public void setSDesc(String SDesc) {
            this.SDesc = SDesc;
        }

        public String getCUrl() {
            return CUrl;
        }

        public void setCUrl(String CUrl) {
            this.CUrl = CUrl;
        }

        public String getDTime() {
            return DTime;
        }

        public void setDTime(String DTime) {
            this.DTime = DTime;
        }

        public String getCDel() {
            return CDel;
        }

        public void setCDel(String CDel) {
            this.CDel = CDel;
        }

        public Integer getIOrder() {
            return IOrder;
        }

        public void setIOrder(Integer IOrder) {
            this.IOrder = IOrder;
        }

        public String getCMark() {
            return CMark;
        }

        /**
         * Accepts any string, including null, so values other than MARK_HOT and MARK_NEW are
         * stored as given.
         */
        public void setCMark(String CMark) {
            this.CMark = CMark;
        }
    }
}
