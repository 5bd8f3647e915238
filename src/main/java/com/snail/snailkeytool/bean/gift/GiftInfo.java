/*
 * Models a paged list of gift packages: GiftInfo holds a GiftInfoList, which pairs a YdlPage with
 * GiftInfoData entries. Every field of every class is a nullable reference stored and returned
 * unchanged, with no defaults, checks or links between fields. So counts, status flags and times
 * must each be checked for null by whoever reads them.
 */
package com.snail.snailkeytool.bean.gift;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class GiftInfo extends BaseJsonEntity {

    private GiftInfoList list;

    public GiftInfoList getList() {
        return list;
    }

    public void setList(GiftInfoList list) {
        this.list = list;
    }

    public static class GiftInfoList {
        private YdlPage page;
        /**
         * The getter returns this same List object, so changes through it change this holder.
         */
        private List<GiftInfoData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<GiftInfoData> getData() {
            return data;
        }

        public void setData(List<GiftInfoData> data) {
            this.data = data;
        }
    }

    /**
     * Ids, counts and order are boxed Integer, while status, flags and times are String; none is
     * filled in by default.
     */
    public static class GiftInfoData {
        private Integer IId;
        private Integer IGameId;
        private String SGameName;
        private String SSpreeName;
        private String SProvider;
        private String SContent;
        private String SUseMethod;
        private String SLogoUrl;
        /**
         * The three counts are stored independently; nothing here keeps them consistent with one
         * another, so any relation between them is the caller's to check. Unboxing one that is
         * null throws NullPointerException.
         */
        private Integer INum;
        private Integer IRestNum;
        private Integer IGetNum;
        /**
         * Free-form string with no named constants in this class, so accepted values are whatever
         * the setter is given.
         */
        private String CStatus;
        /**
         * Start and end times are raw strings; ordering or comparing them needs parsing outside
         * this class, and a null end time is kept as null.
         */
        private String DStarttime;
        private String DEndtime;
        private Integer IOrder;
        /**
         * Like CStatus, kept as a plain string with no allowed values listed here.
         */
        private String CDelFlag;
        /**
         * Another raw time string, stored as given without parsing.
         */
        private String DUpdate;

        public Integer getIId() {
            return IId;
        }

        public void setIId(Integer IId) {
            this.IId = IId;
        }

        public Integer getIGameId() {
            return IGameId;
        }

        public void setIGameId(Integer IGameId) {
            this.IGameId = IGameId;
        }

        public String getSGameName() {
            return SGameName;
        }

        public void setSGameName(String SGameName) {
            this.SGameName = SGameName;
        }

        public String getSSpreeName() {
            return SSpreeName;
        }

        public void setSSpreeName(String SSpreeName) {
            this.SSpreeName = SSpreeName;
        }

        public String getSProvider() {
            return SProvider;
        }

        public void setSProvider(String SProvider) {
            this.SProvider = SProvider;
        }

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

        public String getSLogoUrl() {
            return SLogoUrl;
        }

        public void setSLogoUrl(String SLogoUrl) {
            this.SLogoUrl = SLogoUrl;
        }

        public Integer getINum() {
            return INum;
        }

        public void setINum(Integer INum) {
            this.INum = INum;
        }

        public Integer getIRestNum() {
            return IRestNum;
        }

        public void setIRestNum(Integer IRestNum) {
            this.IRestNum = IRestNum;
        }

        public Integer getIGetNum() {
            return IGetNum;
        }

        public void setIGetNum(Integer IGetNum) {
            this.IGetNum = IGetNum;
        }

        public String getCStatus() {
            return CStatus;
        }

        public void setCStatus(String CStatus) {
            this.CStatus = CStatus;
        }

        public String getDStarttime() {
            return DStarttime;
        }

        public void setDStarttime(String DStarttime) {
            this.DStarttime = DStarttime;
        }

        public String getDEndtime() {
            return DEndtime;
        }

        public void setDEndtime(String DEndtime) {
            this.DEndtime = DEndtime;
        }

        public Integer getIOrder() {
            return IOrder;
        }

        public void setIOrder(Integer IOrder) {
            this.IOrder = IOrder;
        }

        public String getCDelFlag() {
            return CDelFlag;
        }

        public void setCDelFlag(String CDelFlag) {
            this.CDelFlag = CDelFlag;
        }

        public String getDUpdate() {
            return DUpdate;
        }

        public void setDUpdate(String DUpdate) {
            this.DUpdate = DUpdate;
        }
    }


}
