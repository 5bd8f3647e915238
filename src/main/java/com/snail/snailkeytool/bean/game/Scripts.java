/*
 * Models a paged list of scripts: Scripts wraps a ScriptList of a YdlPage plus ScriptData entries,
 * and each entry may point to a ScriptPicPath holding picture paths as string arrays. Values are
 * stored and returned unchanged; only cNew has a default, and every other field starts null. Two
 * string constants name values for the status field.
 */
package com.snail.snailkeytool.bean.game;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class Scripts extends BaseJsonEntity{
    /**
     * Status values are strings, not numbers, so comparing them with cScriptStatus must use
     * equals; "0" and "1" are the only values named here.
     */
    public static final String STATUS_NOTHING = "0";
    public static final String STATUS_BUY = "1";

    private ScriptList list;

    public ScriptList getList() {
        return list;
    }

    public void setList(ScriptList list) {
        this.list = list;
    }


    public static class ScriptList{
        private YdlPage page;
        private List<ScriptData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<ScriptData> getData() {
            return data;
        }

        public void setData(List<ScriptData> data) {
            this.data = data;
        }
    }


    public static class ScriptData{
        private Integer iScriptId;
        private Integer iGid;
        private String sScriptName;
        private String sScriptDesc;
        /**
         * Null until set; an entry without a picture object needs a null check before
         * getScriptPics or getTitlePic.
         */
        private ScriptPicPath cPicPath;
        private Integer iScriptPrice;
        private Integer iPlFormPrice;
        /**
         * Plain String with no check on set, so values other than STATUS_NOTHING and STATUS_BUY
         * are kept as given.
         */
        private String cScriptStatus;
        private String cPixel;
        /**
         * Although boxed, it starts as Boolean.FALSE, so getcNew returns false rather than null
         * until setcNew is called; setcNew(null) would bring back null.
         */
        private Boolean cNew=false; //默认false

        public Integer getiScriptId() {
            return iScriptId;
        }

        public void setiScriptId(Integer iScriptId) {
            this.iScriptId = iScriptId;
        }

        public Integer getiGid() {
            return iGid;
        }

        public void setiGid(Integer iGid) {
            this.iGid = iGid;
        }

        public String getsScriptName() {
            return sScriptName;
        }

        public void setsScriptName(String sScriptName) {
            this.sScriptName = sScriptName;
        }

        public String getsScriptDesc() {
            return sScriptDesc;
        }

        public void setsScriptDesc(String sScriptDesc) {
            this.sScriptDesc = sScriptDesc;
        }

        public ScriptPicPath getcPicPath() {
            return cPicPath;
        }

        public void setcPicPath(ScriptPicPath cPicPath) {
            this.cPicPath = cPicPath;
        }

        public Integer getiScriptPrice() {
            return iScriptPrice;
        }

        public void setiScriptPrice(Integer iScriptPrice) {
            this.iScriptPrice = iScriptPrice;
        }

        public Integer getiPlFormPrice() {
            return iPlFormPrice;
        }

        public void setiPlFormPrice(Integer iPlFormPrice) {
            this.iPlFormPrice = iPlFormPrice;
        }

        public String getcScriptStatus() {
            return cScriptStatus;
        }

        public void setcScriptStatus(String cScriptStatus) {
            this.cScriptStatus = cScriptStatus;
        }

        public String getcPixel() {
            return cPixel;
        }

        public void setcPixel(String cPixel) {
            this.cPixel = cPixel;
        }

        public Boolean getcNew() {
            return cNew;
        }

        public void setcNew(Boolean cNew) {
            this.cNew = cNew;
        }
    }


    public static class ScriptPicPath{
        /**
         * Nested array as stored: the outer and inner arrays may differ in length or be null, and
         * the getters return the same arrays, so writing into them changes this object.
         */
        private String[][] scriptPics;
        private String[] titlePic;

        public String[][] getScriptPics() {
            return scriptPics;
        }

        public void setScriptPics(String[][] scriptPics) {
            this.scriptPics = scriptPics;
        }

        public String[] getTitlePic() {
            return titlePic;
        }

        public void setTitlePic(String[] titlePic) {
            this.titlePic = titlePic;
        }
    }
}
