/*
 * Write-only request body for creating an activity, with setters and no getters, so its values are
 * read only when the object is serialised. Both picture lists share ActivityPicVoListBean, which
 * holds just the uploaded URL.
 */
package com.teltedor.zqbang.refactor.entity;

import java.util.List;

/**
 * Body of api/app/activity/add: dates as DateUtil.DATE_FORMAT, pictures by their uploaded URL.
 */
public class MyActivityAddBean {
    private String name;
    private String desc;
    private String startTime;
    private String endTime;
    private String useRules;
    /**
     * Boxed so it can stay null when no type is chosen; an int field would default to 0 instead.
     */
    private Integer activityTypeId;
    /**
     * Banner pictures are kept apart from the content pictures in activityPicVoList, though both
     * lists take the same entry type.
     */
    private List<ActivityPicVoListBean> activityBannerPicList;
    private List<ActivityPicVoListBean> activityPicVoList;

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUseRules(String useRules) {
        this.useRules = useRules;
    }

    public void setActivityTypeId(Integer activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public void setActivityBannerPicList(List<ActivityPicVoListBean> activityBannerPicList) {
        this.activityBannerPicList = activityBannerPicList;
    }

    public void setActivityPicVoList(List<ActivityPicVoListBean> activityPicVoList) {
        this.activityPicVoList = activityPicVoList;
    }

    /**
     * Carries only picUrl; the edit body's entry type adds an id.
     */
    public static class ActivityPicVoListBean {
        private String picUrl;

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
