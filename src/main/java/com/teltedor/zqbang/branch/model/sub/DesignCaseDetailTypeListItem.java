package com.teltedor.zqbang.branch.model.sub;

import java.io.Serializable;
import java.util.List;

/**
 * One image group of a design case (designProductionImageTypesList[]): a room type, its
 * description and its images.
 */
public class DesignCaseDetailTypeListItem implements Serializable {
    private String type;
    private String description;
    /**
     * Elements must stay Serializable, or serialising this group fails at run time with
     * NotSerializableException.
     */
    private List<DesignCaseDetailImageListItem> designCaseDetailImageList;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public List<DesignCaseDetailImageListItem> getDesignCaseDetailImageList() {
        return designCaseDetailImageList;
    }
}
