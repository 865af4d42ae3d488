package com.teltedor.zqbang.branch.request.sub;

/**
 * Holds one construction-diary picture; the no-argument constructor leaves buildPic null.
 */
public class BuildDiaryPicList {

    private String buildPic;

    public BuildDiaryPicList(){}

    public BuildDiaryPicList(String buildPic) {
        this.buildPic = buildPic;
    }

    public String getBuildPic() {
        return buildPic;
    }

    public void setBuildPic(String buildPic) {
        this.buildPic = buildPic;
    }
}
