package com.teltedor.zqbang.entity;

import com.teltedor.zqbang.branch.model.sub.BuildSite;
import com.teltedor.zqbang.branch.model.sub.StageDetail;

import java.util.List;

/**
 * A construction site with its stages, as the site detail endpoint returns it.
 */
public class BuildSiteDetail {
    private BuildSite buildSite;
    /**
     * Nothing here replaces a missing stage list with an empty one, so it can be null.
     */
    private List<StageDetail> stageDetails;

    public BuildSite getBuildSite() {
        return buildSite;
    }

    public List<StageDetail> getStageDetails() {
        return stageDetails;
    }
}
