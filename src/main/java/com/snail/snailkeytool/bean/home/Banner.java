/*
 * Holds a banner listing. Banner wraps a BannerList, which pairs a YdlPage with a List of
 * BannerData entries. Each entry is a flat record of eight Strings, an Integer and a Long.
 * Accessors only get and set their own field, so values pass through unchanged and unset fields
 * read as null.
 */
package com.snail.snailkeytool.bean.home;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

/**
 * this is a banner enter dom
 */

public class Banner extends BaseJsonEntity {
    private BannerList list;

    public BannerList getList() {
        return list;
    }

    public void setList(BannerList list) {
        this.list = list;
    }

    /**
     * Both fields start null. setData keeps the list reference it is given, so the caller and this
     * object share one list.
     */
    public static class BannerList {
        private YdlPage page;
        private List<BannerData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<BannerData> getData() {
            return data;
        }

        public void setData(List<BannerData> data) {
            this.data = data;
        }
    }

    public static class BannerData {
        /**
         * Integer rather than int, so a missing value reads as null instead of 0.
         */
        private Integer IId;
        private String CPic;
        private String SName;
        private String CMd5;
        private String CMark;
        private String CGPic;
        private String CGMiddMd5;
        private String CContentType;
        /**
         * Long, unlike the Integer IId, so it can hold values beyond the int range; unboxing a
         * null value throws NullPointerException.
         */
        private Long NContentId;
        private String SUrl;

        /**
         * The two leading capitals after get mean JavaBeans keeps the property name IId as
         * written.
         */
        public Integer getIId() {
            return IId;
        }

        public void setIId(Integer IId) {
            this.IId = IId;
        }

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

        /**
         * Nothing parses or validates the URL here; whatever string is set comes back unchanged.
         */
        public void setSUrl(String SUrl) {
            this.SUrl = SUrl;
        }
    }
}
