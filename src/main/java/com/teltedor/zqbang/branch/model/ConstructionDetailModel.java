/*
 * Bundles the data for one construction detail view: a BuildSite, one StageDetail, an attention
 * URL string and an int attention proprietor count. All of it is read and written through plain
 * getters and setters, with no checks.
 */
package com.teltedor.zqbang.branch.model;

import com.teltedor.zqbang.branch.model.sub.BuildSite;
import com.teltedor.zqbang.branch.model.sub.StageDetail;

public class ConstructionDetailModel {
    /**
     * 工地信息
     */
    private BuildSite buildSite;
    /**
     * 阶段信息
     */
    private StageDetail stageDetails;

    /**
     * Kept as a String with no format check, and null until setWeChatAttentionUrl is called.
     */
    private String weChatAttentionUrl;

    /**
     * A primitive int, so it reads 0, not null, when it was never set.
     */
    private int attentionProprietorCount;

    public BuildSite getBuildSite() {
        return buildSite;
    }

    public void setBuildSite(BuildSite buildSite) {
        this.buildSite = buildSite;
    }

    /**
     * Returns a single StageDetail rather than a list, or null if setStageDetails was never
     * called.
     */
    public StageDetail getStageDetails() {
        return stageDetails;
    }

    public void setStageDetails(StageDetail stageDetails) {
        this.stageDetails = stageDetails;
    }

    public String getWeChatAttentionUrl() {
        return weChatAttentionUrl;
    }

    public void setWeChatAttentionUrl(String weChatAttentionUrl) {
        this.weChatAttentionUrl = weChatAttentionUrl;
    }

    public int getAttentionProprietorCount() {
        return attentionProprietorCount;
    }

    public void setAttentionProprietorCount(int attentionProprietorCount) {
        this.attentionProprietorCount = attentionProprietorCount;
    }
}
