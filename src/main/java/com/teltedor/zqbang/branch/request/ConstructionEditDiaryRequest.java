/*
 * Carries an edited diary entry's data: the same stage, site, build time, progress codes,
 * description and pictures as ConstructionDiaryRequest, plus the entry's id. The int id matches
 * ItemDiary's int id, and the other fields copy across unchanged except stageId, which is an int
 * here and a String in ItemDiary.
 */
package com.teltedor.zqbang.branch.request;

import com.teltedor.zqbang.branch.request.sub.BuildDiaryPicList;

import java.io.Serializable;
import java.util.List;

public class ConstructionEditDiaryRequest implements Serializable {
    //工地日志的id
    private int id;
    //阶段id
    private int stageId;
    //工地ID
    private int bizBuildSiteId;
    //建造时间
    private String buildTime;
    //建造进度：1已停工，2正常施工，3已开工
    private String buildProgress;
    //工地详细进度：0未设置；1插座；2水电；3吊顶；4入住
    private String buildDetailProgress;
    //工地日志描述
    private String buildDesc;
    //工地图片集合
    private List<BuildDiaryPicList> buildDiaryPicList;

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getBizBuildSiteId() {
        return bizBuildSiteId;
    }

    public void setBizBuildSiteId(int bizBuildSiteId) {
        this.bizBuildSiteId = bizBuildSiteId;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getBuildProgress() {
        return buildProgress;
    }

    public void setBuildProgress(String buildProgress) {
        this.buildProgress = buildProgress;
    }

    public String getBuildDetailProgress() {
        return buildDetailProgress;
    }

    public void setBuildDetailProgress(String buildDetailProgress) {
        this.buildDetailProgress = buildDetailProgress;
    }

    public String getBuildDesc() {
        return buildDesc;
    }

    public void setBuildDesc(String buildDesc) {
        this.buildDesc = buildDesc;
    }

    /**
     * Returns the stored list, not a copy, or null if it was never set.
     */
    public List<BuildDiaryPicList> getBuildDiaryPicList() {
        return buildDiaryPicList;
    }

    public void setBuildDiaryPicList(List<BuildDiaryPicList> buildDiaryPicList) {
        this.buildDiaryPicList = buildDiaryPicList;
    }

    /**
     * A primitive int, so a request that omits the id reads 0 rather than null, and nothing here
     * rejects it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
