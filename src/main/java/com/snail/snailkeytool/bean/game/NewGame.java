/*
 * Models a paged list of games: NewGame holds a NewGameList, which pairs a YdlPage with a List of
 * NewGameData entries. All three classes only store and return what their setters were given, with
 * no defaults, so list, page, data and each entry field start as null. Reading an entry therefore
 * takes null checks in order: getList, then getData, then the element's own fields.
 */
package com.snail.snailkeytool.bean.game;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class NewGame extends BaseJsonEntity {

    private NewGameList list;

    public NewGameList getList() {
        return list;
    }

    public void setList(NewGameList list) {
        this.list = list;
    }

    public static class NewGameList {
        private YdlPage page;
        /**
         * The getter hands back this same List instance, so adding or removing through it changes
         * what this object holds.
         */
        private List<NewGameData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<NewGameData> getData() {
            return data;
        }

        public void setData(List<NewGameData> data) {
            this.data = data;
        }
    }

    /**
     * Numeric fields are boxed Integer and Long, so an absent id or total stays null instead of 0;
     * accessor names keep the field casing as written, for example getiGId and getsGName.
     */
    public static class NewGameData {
        private Integer iGId;
        private String cPic;
        private String cDisplayPic;
        private String cTitlePic;
        private String cRecPic;
        private String sGName;
        private String cMd5;
        private Long totalScript;
        private String SDesc;

        public Integer getiGId() {
            return iGId;
        }

        public void setiGId(Integer iGId) {
            this.iGId = iGId;
        }

        public String getcPic() {
            return cPic;
        }

        public void setcPic(String cPic) {
            this.cPic = cPic;
        }

        public String getcDisplayPic() {
            return cDisplayPic;
        }

        public void setcDisplayPic(String cDisplayPic) {
            this.cDisplayPic = cDisplayPic;
        }

        public String getcTitlePic() {
            return cTitlePic;
        }

        public void setcTitlePic(String cTitlePic) {
            this.cTitlePic = cTitlePic;
        }

        public String getcRecPic() {
            return cRecPic;
        }

        public void setcRecPic(String cRecPic) {
            this.cRecPic = cRecPic;
        }

        public String getsGName() {
            return sGName;
        }

        public void setsGName(String sGName) {
            this.sGName = sGName;
        }

        public String getcMd5() {
            return cMd5;
        }

        public void setcMd5(String cMd5) {
            this.cMd5 = cMd5;
        }

        public Long getTotalScript() {
            return totalScript;
        }

        public void setTotalScript(Long totalScript) {
            this.totalScript = totalScript;
        }

        public String getSDesc() {
            return SDesc;
        }

        public void setSDesc(String SDesc) {
            this.SDesc = SDesc;
        }
    }
}
