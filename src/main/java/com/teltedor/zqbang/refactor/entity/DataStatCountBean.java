/*
 * Models a statistics response made of a total block, a title row naming three columns, and a list
 * of table rows. TableBean rows feed an expandable multi-type list. getItemType picks the row
 * layout from hasParent and from whether subs is a List, and getLevel reuses that number.
 * getSubItems turns subs into child rows marked with hasParent, so those rows report type 2 or 3.
 */
package com.teltedor.zqbang.refactor.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teltedor.zqbang.util.JsonUtil;

import java.util.List;

public class DataStatCountBean {

    private TotalBean total;
    private TitleBean title;
    private List<TableBean> content;

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    public List<TableBean> getContent() {
        return content;
    }

    public void setContent(List<TableBean> content) {
        this.content = content;
    }

    public static class TotalBean extends DataStatBeanWrapper {

        /**
         * The field names are the JSON keys, so they map onto them directly.
         */
        private int 浏览数;
        private int 预约数;

        public int get浏览数() {
            return 浏览数;
        }

        public void set浏览数(int 浏览数) {
            this.浏览数 = 浏览数;
        }

        public int get预约数() {
            return 预约数;
        }

        public void set预约数(int 预约数) {
            this.预约数 = 预约数;
        }

        /**
         * Returns 0, the same value as the base class.
         */
        @Override
        public int getItemType() {
            return 0;
        }

    }


    public static class TitleBean {

        private String col1;
        private String col2;
        private String col3;
        private Object subs;

        public String getCol1() {
            return col1;
        }

        public void setCol1(String col1) {
            this.col1 = col1;
        }

        public String getCol2() {
            return col2;
        }

        public void setCol2(String col2) {
            this.col2 = col2;
        }

        public String getCol3() {
            return col3;
        }

        public void setCol3(String col3) {
            this.col3 = col3;
        }

        public Object getSubs() {
            return subs;
        }

        public void setSubs(Object subs) {
            this.subs = subs;
        }
    }

    public static class TableBean extends DataStatBeanWrapper implements IExpandable<TableBean>, MultiItemEntity {

        /**
         * False for rows parsed at the top level; getSubItems sets it to true on every child it
         * builds.
         */
        private boolean hasParent = false;
        private String col1;
        private int col2;
        private int col3;
        private Object subs;
        /**
         * Backs isExpanded and setExpanded despite its name.
         */
        private boolean expandable;

        public String getCol1() {
            return col1;
        }

        public void setCol1(String col1) {
            this.col1 = col1;
        }

        public int getCol2() {
            return col2;
        }

        public void setCol2(int col2) {
            this.col2 = col2;
        }

        public int getCol3() {
            return col3;
        }

        public void setCol3(int col3) {
            this.col3 = col3;
        }

        public Object getSubs() {
            return subs;
        }

        public void setSubs(Object subs) {
            this.subs = subs;
        }


        /**
         * True only when subs holds a List; null or any other object counts as no children.
         * getSubItems does not consult it and checks the JSON text instead.
         */
        public boolean hasChild() {
            return subs != null && subs instanceof List;
        }

        /**
         * @return 1 for top-level rows, 2 for nested rows with children, 3 for nested rows without children.
         */
        @Override
        public int getItemType() {
            // Both top-level branches return 1, so a top-level row with children is still type 1.
            // For example, hasParent false with a List in subs gives 1, while hasParent true with
            // that List gives 2.
            if (!isHasParent() && !hasChild()) {
                return 1;
            }
            if (isHasParent()) {
                if (hasChild()) {
                    return 2;
                } else {
                    return 3;
                }
            } else {
                return 1;
            }
        }

        @Override
        public boolean isExpanded() {
            return expandable;
        }

        @Override
        public void setExpanded(boolean expanded) {
            this.expandable = expanded;
        }

        @Override
        public List<TableBean> getSubItems() {
            if (subs == null) {
                return null;
            }
            // subs is turned back into JSON text so its shape can be checked and re-read as
            // TableBean items.
            String subStr = JsonUtil.toJson(subs);
            // A non-array subs, such as an object or a number, yields no children.
            if (!subStr.startsWith("[")) {
                return null;
            }
            List<TableBean> subBeans = JsonUtil.listFromJson(subStr, TableBean.class);
            // Each child gets an empty string for a null or empty col1 and is flagged as nested,
            // which moves its item type to 2 or 3.
            for (TableBean bean : subBeans) {
                if (TextUtils.isEmpty(bean.col1)) {
                    bean.setCol1("");
                }
                bean.setHasParent(true);
            }
            return subBeans;
        }

        @Override
        public int getLevel() {
            // Level mirrors getItemType, so a nested row without children reports level 3, one
            // above a nested row with children.
            return getItemType();
        }

        public boolean isHasParent() {
            return hasParent;
        }

        public void setHasParent(boolean hasParent) {
            this.hasParent = hasParent;
        }
    }

}
