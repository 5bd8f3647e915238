/*
 * Models a paged game search result: SearchGame holds a SearchGameList, which pairs a YdlPage with
 * SearchGameData entries. The classes only store and return values; list, page, data and every
 * String field start as null.
 */
package com.snail.snailkeytool.bean.game;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class SearchGame extends BaseJsonEntity {


    private SearchGameList list;

    public SearchGameList getList() {
        return list;
    }

    public void setList(SearchGameList list) {
        this.list = list;
    }

    public static class SearchGameList {
        private YdlPage page;
        /**
         * Returned as the same List instance, so callers that change it change this object's
         * contents.
         */
        private List<SearchGameData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<SearchGameData> getData() {
            return data;
        }

        public void setData(List<SearchGameData> data) {
            this.data = data;
        }
    }

    /**
     * Carries image and text fields like the other game entries, but its accessors keep the
     * capitalised names as written, such as getCMd5 and getCName.
     */
    public static class SearchGameData {
        /**
         * Unlike the boxed ids in GameInfoItem and NewGameData, this is a primitive int: it can
         * never be null and reads 0 when never set, so 0 cannot be told apart from a missing id.
         */
        private int IId;
        private String SName;
        private String SDesc;
        private String CMd5;
        private String CPic;
        private String CDisplayPic;
        private String CTitlePic;
        private String CRecPic;
        private String CName;

        public int getIId() {
            return IId;
        }

        public void setIId(int IId) {
            this.IId = IId;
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

        public String getCMd5() {
            return CMd5;
        }

        public void setCMd5(String CMd5) {
            this.CMd5 = CMd5;
        }

        public String getCPic() {
            return CPic;
        }

        public void setCPic(String CPic) {
            this.CPic = CPic;
        }

        public String getCDisplayPic() {
            return CDisplayPic;
        }

        public void setCDisplayPic(String CDisplayPic) {
            this.CDisplayPic = CDisplayPic;
        }

        public String getCTitlePic() {
            return CTitlePic;
        }

        public void setCTitlePic(String CTitlePic) {
            this.CTitlePic = CTitlePic;
        }

        public String getCRecPic() {
            return CRecPic;
        }

        public void setCRecPic(String CRecPic) {
            this.CRecPic = CRecPic;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }
    }
}
