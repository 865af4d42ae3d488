/*
 * Holds one design case row with getters only. There are no setters and no constructor arguments,
 * so nothing in this class can change a row once it is built.
 */
package com.teltedor.zqbang.branch.model.sub;

/**
 * One row of the design case list (data.content[] of designproduction/showlist).
 */
public class DesignCaseListItem {
    /**
     * The id is a primitive int and reads 0 when absent.
     */
    private int id;
    private String decorationType;
    private String projectCity;
    private String projectVillage;
    private String decorationHouseType;
    private String decorationHouseArea;
    private String productCover;
    private String designerVia;

    public int getId() {
        return id;
    }

    public String getDecorationType() {
        return decorationType;
    }

    public String getProjectCity() {
        return projectCity;
    }

    public String getProjectVillage() {
        return projectVillage;
    }

    public String getDecorationHouseType() {
        return decorationHouseType;
    }

    public String getDecorationHouseArea() {
        return decorationHouseArea;
    }

    public String getProductCover() {
        return productCover;
    }

    public String getDesignerVia() {
        return designerVia;
    }
}
