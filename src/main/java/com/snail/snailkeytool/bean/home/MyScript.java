/*
 * Holds a script listing. MyScript wraps a MyScriptList, which pairs a YdlPage with MyScriptData
 * entries. Each entry has five Integers, nine Strings, a Boolean, a Scripts.ScriptPicPath object
 * and a primitive checked flag. All members are plain field accessors; nothing is computed,
 * validated or copied.
 */
package com.snail.snailkeytool.bean.home;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;
import com.snail.snailkeytool.bean.game.Scripts;

import java.util.List;

/**
 * this is a my script dom
 */

public class MyScript extends BaseJsonEntity {
    /**
     * Starts null, so the list and its data must both be set before getList().getData() yields
     * entries.
     */
    private MyScriptList list;

    public MyScriptList getList() {
        return list;
    }

    public void setList(MyScriptList list) {
        this.list = list;
    }

    public static class MyScriptList {
        private YdlPage page;
        private List<MyScriptData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<MyScriptData> getData() {
            return data;
        }

        public void setData(List<MyScriptData> data) {
            this.data = data;
        }
    }

    /**
     * Static nested, so it can be created without a MyScript instance.
     */
    public static class MyScriptData {
        private Integer iScriptId;
        private Integer iGId;
        /**
         * Typed as the nested ScriptPicPath of Scripts rather than a String, so it holds an
         * object; the getter returns the same instance that was set.
         */
        private Scripts.ScriptPicPath cPicPath;
        private String sScriptName;
        private Integer iPrice;
        private String cScriptType;
        private String sScriptDesc;
        private String dDate;
        private String dOverdue;
        private Integer iExeTimes;
        private String cLuaPath;
        private String cScriptMd5;
        /**
         * Boolean wrapper with three states: true, false, and null when never set. Using it
         * directly in an if condition unboxes it and throws NullPointerException on null.
         */
        private Boolean cEffective;
        private String cPublish;
        private String cPixel;
        /**
         * Integer, so an unset value is null, and unboxing it for int arithmetic throws
         * NullPointerException.
         */
        private Integer days;
        /**
         * Primitive boolean that starts false. Unlike cEffective it can never be null, and its
         * reader is isChecked.
         */
        private boolean checked;

        /**
         * After get comes a lowercase letter and then a capital, so JavaBeans derives the property
         * iScriptId, which matches the field name.
         */
        public Integer getiScriptId() {
            return iScriptId;
        }

        public void setiScriptId(Integer iScriptId) {
            this.iScriptId = iScriptId;
        }

        public Integer getiGId() {
            return iGId;
        }

        public void setiGId(Integer iGId) {
            this.iGId = iGId;
        }

        public Integer getiPrice() {
            return iPrice;
        }

        public void setiPrice(Integer iPrice) {
            this.iPrice = iPrice;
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

        public Scripts.ScriptPicPath getcPicPath() {
            return cPicPath;
        }

        public void setcPicPath(Scripts.ScriptPicPath cPicPath) {
            this.cPicPath = cPicPath;
        }

        public String getcScriptType() {
            return cScriptType;
        }

        public void setcScriptType(String cScriptType) {
            this.cScriptType = cScriptType;
        }

        public String getdDate() {
            return dDate;
        }

        public void setdDate(String dDate) {
            this.dDate = dDate;
        }

        public String getdOverdue() {
            return dOverdue;
        }

        public void setdOverdue(String dOverdue) {
            this.dOverdue = dOverdue;
        }

        public Integer getiExeTimes() {
            return iExeTimes;
        }

        public void setiExeTimes(Integer iExeTimes) {
            this.iExeTimes = iExeTimes;
        }

        public String getcLuaPath() {
            return cLuaPath;
        }

        public void setcLuaPath(String cLuaPath) {
            this.cLuaPath = cLuaPath;
        }

        public String getcScriptMd5() {
            return cScriptMd5;
        }

        public void setcScriptMd5(String cScriptMd5) {
            this.cScriptMd5 = cScriptMd5;
        }

        /**
         * Named getcEffective rather than isCEffective, because JavaBeans accepts an is-prefixed
         * reader only for primitive boolean; for this Boolean wrapper the get form is the property
         * reader.
         */
        public Boolean getcEffective() {
            return cEffective;
        }

        public void setcEffective(Boolean cEffective) {
            this.cEffective = cEffective;
        }

        public String getcPublish() {
            return cPublish;
        }

        public void setcPublish(String cPublish) {
            this.cPublish = cPublish;
        }

        public String getcPixel() {
            return cPixel;
        }

        public void setcPixel(String cPixel) {
            this.cPixel = cPixel;
        }

        public Integer getDays() {
            return days;
        }

        public void setDays(Integer days) {
            this.days = days;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

}
