/*
 * Holds a read-only stage record with its planned dates as Strings and its diaries as a list of
 * ItemDiary. stageId is an Integer, so a missing id reads as null rather than 0.
 */
package com.teltedor.zqbang.branch.model.sub;

import java.io.Serializable;
import java.util.List;

/**
 * One stage of a site's timeline with the diaries written in it.
 */
public class StageDetail implements Serializable {
    private Integer stageId;
    private String stageName;
    private String planStartDate;
    private String planEndDate;
    private List<ItemDiary> buildDiaryList;

    public Integer getStageId() {
        return stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public List<ItemDiary> getBuildDiaryList() {
        return buildDiaryList;
    }
}
