/*
 * Groups a site's BuildSite with its list of BuildStageList stage entries, so both arrive together
 * in a single request.
 */
package com.teltedor.zqbang.branch.request;

import com.teltedor.zqbang.branch.request.sub.BuildSite;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;

import java.util.List;

public class ConstructionAddRequest {
    /**
     * This BuildSite is the request.sub type, not the model.sub BuildSite that
     * ConstructionDetailModel uses.
     */
    private BuildSite buildSite;
    private List<BuildStageList> buildStageList;

    public BuildSite getBuildSite() {
        return buildSite;
    }

    public void setBuildSite(BuildSite buildSite) {
        this.buildSite = buildSite;
    }

    /**
     * Returns the stored list itself, or null if it was never set, which differs from an empty
     * list.
     */
    public List<BuildStageList> getBuildStageList() {
        return buildStageList;
    }

    public void setBuildStageList(List<BuildStageList> buildStageList) {
        this.buildStageList = buildStageList;
    }
}
