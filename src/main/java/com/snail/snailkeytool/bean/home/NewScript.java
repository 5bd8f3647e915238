/*
 * Holds a new-script listing. NewScript wraps a NewScriptList, which pairs a YdlPage with
 * NewScripData entries, each with two Integers and five Strings. Every method only reads or writes
 * its own field, so no call order is required.
 */
package com.snail.snailkeytool.bean.home;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class NewScript extends BaseJsonEntity {

    private NewScriptList list;

    public NewScriptList getList() {
        return list;
    }

    public void setList(NewScriptList list) {
        this.list = list;
    }

    public static class NewScriptList {
        private YdlPage page;

        /**
         * The element type is NewScripData, spelled as declared. setData keeps the given list
         * reference rather than a copy.
         */
        private List<NewScripData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<NewScripData> getData() {
            return data;
        }

        public void setData(List<NewScripData> data) {
            this.data = data;
        }
    }

    /**
     * Static nested, so instances need no enclosing NewScript.
     */
    public static class NewScripData {
        /**
         * Both IId and IGameId are Integer wrappers, so they read as null when absent, and
         * unboxing them then throws NullPointerException.
         */
        private Integer IId;
        private Integer IGameId;
        private String SGame;
        private String SName;
        private String SDesc;
        private String CPicPath;
        private String CMd5;

        /**
         * Two capitals after get keep the JavaBeans property name IId as written.
         */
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

        public String getSGame() {
            return SGame;
        }

        public void setSGame(String SGame) {
            this.SGame = SGame;
        }

        public String getSName() {
            return SName;
        }

        public void setSName(String SName) {
            this.SName = SName;
        }

        public String getSDesc() {
            return SDesc;
        }

        public void setSDesc(String SDesc) {
            this.SDesc = SDesc;
        }

        public String getCPicPath() {
            return CPicPath;
        }

        public void setCPicPath(String CPicPath) {
            this.CPicPath = CPicPath;
        }

        public String getCMd5() {
            return CMd5;
        }

        public void setCMd5(String CMd5) {
            this.CMd5 = CMd5;
        }
    }
}
