/*
 * Wraps a list of StageDetail objects so they travel or serialize as one object; the getter
 * returns the stored list itself, or null until it is set.
 */
package com.teltedor.zqbang.branch.model.sub;

import java.io.Serializable;
import java.util.List;

public class StageDetails implements Serializable {
    private List<StageDetail> stageDetailList;
    public List<StageDetail> getStageDetailList() {
        return stageDetailList;
    }
    public void setStageDetailList(List<StageDetail> stageDetailList) {
        this.stageDetailList = stageDetailList;
    }
}
