/*
 * Holds a hot-script listing and defines two String mark codes. HotScript wraps a HotScriptList,
 * which pairs a YdlPage with HotScriptData entries. Each entry has two Longs, an Integer and eight
 * Strings, all reached through plain getters and setters with no checks.
 */
package com.snail.snailkeytool.bean.home;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

/**
 * this is a hot script dom
 */

public class HotScript extends BaseJsonEntity {

    /**
     * MARK_HOT是热门
     */
    public static final String MARK_HOT = "1";
    /**
     * MARK_NEW是最新
     */
    public static final String MARK_NEW = "2";


    /**
     * Null until setList runs; nothing here creates a default list.
     */
    private HotScriptList list;

    public HotScriptList getList() {
        return list;
    }

    public void setList(HotScriptList list) {
        this.list = list;
    }

    public static class HotScriptList {
        private YdlPage page;

        private List<HotScriptData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<HotScriptData> getData() {
            return data;
        }

        /**
         * Stores the list reference it is given without copying it, so later changes by the caller
         * show through getData.
         */
        public void setData(List<HotScriptData> data) {
            this.data = data;
        }
    }

    public static class HotScriptData {
        /**
         * NId and IContentId are Long while IOrder is Integer. All three are wrappers, so unset
         * values are null, and unboxing them throws NullPointerException.
         */
        private Long NId;
        private Long IContentId;
        private String CContentType;
        private String CPic;
        private String CPicMd5;
        private String SDesc;
        private String DTime;
        private String CDel;
        /**
         * Only stored here; this class does no sorting by it.
         */
        private Integer IOrder;
        /**
         * This is a String, like the MARK_HOT and MARK_NEW codes, so any comparison between them
         * needs equals, because == tests reference identity.
         */
        private String CMark;
        private String STitle;

        /**
         * Two capitals after get, so JavaBeans keeps the property name as NId.
         */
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

        public void setCMark(String CMark) {
            this.CMark = CMark;
        }

        public String getSTitle() {
            return STitle;
        }

        public void setSTitle(String STitle) {
            this.STitle = STitle;
        }
    }
}
