/*
 * Holds a category listing. CategoryList carries a CategoryListList, which pairs a YdlPage with
 * CategoryListData entries, plus a separate int val. Each entry has an Integer, six Strings and a
 * Long. All methods are plain field accessors with no validation or conversion.
 */
package com.snail.snailkeytool.bean.home;

import com.snail.Info.BaseJsonEntity;
import com.snail.snailkeytool.bean.YdlPage;

import java.util.List;

public class CategoryList extends BaseJsonEntity {

    private CategoryListList list;
    /**
     * Primitive int, so it starts at 0, and a missing value cannot be told apart from a real 0.
     */
    private int val;

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public CategoryListList getList() {
        return list;
    }

    public void setList(CategoryListList list) {
        this.list = list;
    }

    public static class CategoryListList {
        private YdlPage page;

        private List<CategoryListData> data;

        public YdlPage getPage() {
            return page;
        }

        public void setPage(YdlPage page) {
            this.page = page;
        }

        public List<CategoryListData> getData() {
            return data;
        }

        /**
         * Keeps the given list reference, so callers share it; passing null here makes getData
         * return null.
         */
        public void setData(List<CategoryListData> data) {
            this.data = data;
        }
    }

    /**
     * Field names start with a lowercase letter followed by a capital, hence accessors like
     * getiGId. JavaBeans introspection derives property names such as iGId from them, which match
     * the field names.
     */
    public static class CategoryListData {
        private Integer iGId;
        private String cPic;
        private String cDisplayPic;
        private String cTitlePic;
        private String cRecPic;
        private String sGName;
        private String cMd5;
        /**
         * A Long wrapper that is null when unset; the only other number in this entry is the
         * Integer iGId.
         */
        private Long totalScript;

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
    }
}
