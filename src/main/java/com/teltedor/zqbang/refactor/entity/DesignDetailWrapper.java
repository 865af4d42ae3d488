/*
 * A read-only holder for one design case: every field has only a getter, and because the class is
 * Serializable the whole object, including its image-type list, can be put into an intent extra.
 */
package com.teltedor.zqbang.refactor.entity;

import com.teltedor.zqbang.branch.model.sub.DesignCaseDetailTypeListItem;

import java.io.Serializable;
import java.util.List;

/**
 * A design case (data of /api/app/designproduction/showdetail/{id}); passed on to the poster
 * screen as an intent extra.
 */
public class DesignDetailWrapper implements Serializable {
    private int id;
    private String productName;
    private String productCover;
    private String decorationStyle;
    /**
     * House type and house area come in as strings, not numbers, so callers that show or compare
     * them work with the raw text.
     */
    private String decorationHouseType;
    private String decorationHouseArea;
    /**
     * The project address is split into province, city, district, village and a detailed line,
     * each held as its own string.
     */
    private String projectProvince;
    private String projectCity;
    private String projectDistrict;
    private String projectVillage;
    private String projectDetailedAddress;
    private String projectDec;
    /**
     * For the object to serialize, each DesignCaseDetailTypeListItem and the list implementation
     * behind this field must also be Serializable; otherwise writing the extra throws
     * NotSerializableException.
     */
    private List<DesignCaseDetailTypeListItem> designProductionImageTypesList;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCover() {
        return productCover;
    }

    public String getDecorationStyle() {
        return decorationStyle;
    }

    public String getDecorationHouseType() {
        return decorationHouseType;
    }

    public String getDecorationHouseArea() {
        return decorationHouseArea;
    }

    public String getProjectProvince() {
        return projectProvince;
    }

    public String getProjectCity() {
        return projectCity;
    }

    public String getProjectDistrict() {
        return projectDistrict;
    }

    public String getProjectVillage() {
        return projectVillage;
    }

    public String getProjectDetailedAddress() {
        return projectDetailedAddress;
    }

    public String getProjectDec() {
        return projectDec;
    }

    public List<DesignCaseDetailTypeListItem> getDesignProductionImageTypesList() {
        return designProductionImageTypesList;
    }
}
