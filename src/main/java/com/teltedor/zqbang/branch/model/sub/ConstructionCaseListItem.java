/*
 * Holds one construction case row: its identity, cover and name, location and build period. Every
 * field has a setter. Flag, province, city and start time have no getter, so they can be stored
 * but not read back through this class.
 */
package com.teltedor.zqbang.branch.model.sub;

/**
 * One row of the construction case list.
 */
public class ConstructionCaseListItem {
    private int id;
    private String buildCover;
    private String buildName;
    /**
     * The area is a String, so units or decimals pass through exactly as given.
     */
    private String decorationHouseArea;
    private String projectVillage;
    /**
     * The flag is an int whose values are not interpreted here. It is 0 when never set.
     */
    private int flag;
    private String projectProvince;
    private String projectCity;
    private String projectDetailedAddress;
    /**
     * Both build times are kept as Strings in whatever form they arrive. They are not parsed, and
     * nothing checks that the end comes after the start.
     */
    private String buildEndTime;
    private String buildStartTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBuildCover() {
        return buildCover;
    }

    public void setBuildCover(String buildCover) {
        this.buildCover = buildCover;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getDecorationHouseArea() {
        return decorationHouseArea;
    }

    public void setDecorationHouseArea(String decorationHouseArea) {
        this.decorationHouseArea = decorationHouseArea;
    }

    public String getProjectVillage() {
        return projectVillage;
    }

    public void setProjectVillage(String projectVillage) {
        this.projectVillage = projectVillage;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setProjectProvince(String projectProvince) {
        this.projectProvince = projectProvince;
    }

    public void setProjectCity(String projectCity) {
        this.projectCity = projectCity;
    }

    public String getProjectDetailedAddress() {
        return projectDetailedAddress;
    }

    public void setProjectDetailedAddress(String projectDetailedAddress) {
        this.projectDetailedAddress = projectDetailedAddress;
    }

    public String getBuildEndTime() {
        return buildEndTime;
    }

    public void setBuildEndTime(String buildEndTime) {
        this.buildEndTime = buildEndTime;
    }

    public void setBuildStartTime(String buildStartTime) {
        this.buildStartTime = buildStartTime;
    }
}
