/*
 * Serializable holder for one build-diary picture string, set through either constructor or the
 * setter and read back unchanged.
 */
package com.teltedor.zqbang.branch.request.sub;

import java.io.Serializable;

public class BuildDiaryPicList implements Serializable {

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
