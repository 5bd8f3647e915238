/*
 * Models a paged list of banner entries: GiftBanner holds a GiftBannerList, which pairs a YdlPage
 * with GiftBannerData items. Each item is a set of nullable fields read and written through
 * matching getters and setters, with no checks or defaults. A caller walks getList, getData, then
 * each item, testing for null at each step, since nothing here fills them in.
 */
package com.snail.snailkeytool.bean.gift;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class GiftBanner extends BaseJsonEntity{

    private GiftBannerList list;

    public GiftBannerList getList() {
        return list;
    }

    public void setList(GiftBannerList list) {
        this.list = list;
    }


    public static class GiftBannerList {
        private YdlPage page;
        /**
         * The getter returns this exact List, so edits made through it are edits to this object.
         */
        private List<GiftBannerData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<GiftBannerData> getData() {
            return data;
        }

        public void setData(List<GiftBannerData> data) {
            this.data = data;
        }
    }


    public static class GiftBannerData {
        private String SName;
        private String CMd5;
        private String CMark;
        private String CGMiddMd5;
        private String CGPic;
        private String CContentType;
        /**
         * Boxed Long, so a missing id is null; unboxing it to long without a check throws
         * NullPointerException.
         */
        private Long NContentId;
        private String SUrl;
        private String SDesc;
        /**
         * Kept as raw text; no date parsing or format check happens here.
         */
        private String DTime;
        /**
         * Boxed Integer, so null when unset; sorting items by it needs a rule for null values.
         */
        private Integer IOrder;
        /**
         * Declared last, but its getter and setter come first in the class; member order has no
         * effect on behaviour.
         */
        private String CPic;
        public String getCPic() {
            return CPic;
        }

        public void setCPic(String CPic) {
            this.CPic = CPic;
        }

        public String getSName() {
            return SName;
        }

        public void setSName(String SName) {
            this.SName = SName;
        }

        public String getCMd5() {
            return CMd5;
        }

        public void setCMd5(String CMd5) {
            this.CMd5 = CMd5;
        }

        public String getCMark() {
            return CMark;
        }

        public void setCMark(String CMark) {
            this.CMark = CMark;
        }

        public String getCGPic() {
            return CGPic;
        }

        public void setCGPic(String CGPic) {
            this.CGPic = CGPic;
        }

        public String getCGMiddMd5() {
            return CGMiddMd5;
        }

        public void setCGMiddMd5(String CGMiddMd5) {
            this.CGMiddMd5 = CGMiddMd5;
        }

        public String getCContentType() {
            return CContentType;
        }

        public void setCContentType(String CContentType) {
            this.CContentType = CContentType;
        }

        public Long getNContentId() {
            return NContentId;
        }

        public void setNContentId(Long NContentId) {
            this.NContentId = NContentId;
        }

        public String getSUrl() {
            return SUrl;
        }

        public void setSUrl(String SUrl) {
            this.SUrl = SUrl;
        }

        public String getSDesc() {
            return SDesc;
        }

        public void setSDesc(String SDesc) {
            this.SDesc = SDesc;
        }

        public String getDTime() {
            return DTime;
        }

        public void setDTime(String DTime) {
            this.DTime = DTime;
        }

        public Integer getIOrder() {
            return IOrder;
        }

        public void setIOrder(Integer IOrder) {
            this.IOrder = IOrder;
        }
    }
}
