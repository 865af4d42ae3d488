/*
 * Wraps the nested ListBean, which is one category with an int id and a display name.
 */
package com.teltedor.zqbang.branch.bean;

/**
 * Goods categories offered in the category picker.
 */
public class CommodityTypeListBean {

    public static class ListBean {
        /**
         * The id is an int here, while CommodityAddBean stores category ids as text.
         */
        private int id;
        private String catName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }
    }
}
