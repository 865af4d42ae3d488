/*
 * One page of marketing activities, read-only: a list of ContentBean entries plus a flag marking
 * the final page. There are no setters, so the private fields are filled only from outside this
 * class.
 */
package com.teltedor.zqbang.refactor.entity;

import java.util.List;

/**
 * One page of the marketing activity list (data of api/app/activity/list).
 */
public class MyActivity {
    /**
     * Null until filled; getContent hands out this same list, so a caller that changes it changes
     * the page.
     */
    private List<ContentBean> content;
    /**
     * True only on the final page, so a pager can stop asking for more.
     */
    private boolean last;

    public List<ContentBean> getContent() {
        return content;
    }

    public boolean isLast() {
        return last;
    }

    public static class ContentBean {
        private int id;
        private String name;
        private String desc;
        private String startTime;
        private String endTime;
        private String activityCover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getActivityCover() {
            return activityCover;
        }
    }
}
