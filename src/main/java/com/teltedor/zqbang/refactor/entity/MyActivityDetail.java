/*
 * Read-only view of one activity, with more than a list entry: use rules, a type id and type
 * object, and two picture lists whose entries keep their server ids. The content pictures are
 * named activityPics here but activityPicVoList in the add and edit bodies, so copying a detail
 * into an edit body has to map between the names.
 */
package com.teltedor.zqbang.refactor.entity;

import java.util.List;

/**
 * A marketing activity as api/app/activity/detail/{id} returns it; times are "yyyy-MM-dd HH:mm:ss".
 */
public class MyActivityDetail {
    private int id;
    private String name;
    private String desc;
    private String useRules;
    private String startTime;
    private String endTime;
    /**
     * Boxed, so it may be null when the activity has no type, unlike the primitive id.
     */
    private Integer activityTypeId;
    private ActivityType activityType;
    private List<ActivityPicsBean> activityBannerPicList;
    private List<ActivityPicsBean> activityPics;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUseRules() {
        return useRules;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getActivityTypeId() {
        return activityTypeId;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public List<ActivityPicsBean> getActivityBannerPicList() {
        return activityBannerPicList;
    }

    public List<ActivityPicsBean> getActivityPics() {
        return activityPics;
    }

    public static class ActivityPicsBean {
        /**
         * This id goes back in the edit body's picture entries, so pictures already on the server
         * keep it there.
         */
        private Integer id;
        private String picUrl;

        public Integer getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
