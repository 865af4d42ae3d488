package com.teltedor.zqbang.branch.model.sub;

import java.io.Serializable;

/**
 * One picture of a design case image group (designCaseDetailImageList[]).
 */
public class DesignCaseDetailImageListItem implements Serializable {
    /**
     * Serializable because the image group holding it is, and serialising a group writes each of
     * its images too.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
