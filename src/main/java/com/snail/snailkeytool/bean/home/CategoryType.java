/*
 * Holds a set of category types. CategoryType wraps a CategoryTypeList whose data is a List of
 * CategoryTypeData, each with an Integer and two Strings. Unlike the other list wrappers in this
 * package, it carries no YdlPage, so there is no page information to read.
 */
package com.snail.snailkeytool.bean.home;

import com.snail.Info.BaseJsonEntity;

import java.util.List;

/**
 * this is a category type dom
 */

public class CategoryType extends BaseJsonEntity {
    private CategoryTypeList list;

    public CategoryTypeList getList() {
        return list;
    }

    public void setList(CategoryTypeList list) {
        this.list = list;
    }

    public static class CategoryTypeList {
        private List<CategoryTypeData> data;

        public List<CategoryTypeData> getData() {
            return data;
        }

        public void setData(List<CategoryTypeData> data) {
            this.data = data;
        }
    }

    public static class CategoryTypeData {
        /**
         * Integer, so an absent value reads back as null rather than 0.
         */
        private Integer IId;
        private String CName;
        private String SDesc;

        public Integer getIId() {
            return IId;
        }

        public void setIId(Integer IId) {
            this.IId = IId;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public String getSDesc() {
            return SDesc;
        }

        public void setSDesc(String SDesc) {
            this.SDesc = SDesc;
        }
    }
}
