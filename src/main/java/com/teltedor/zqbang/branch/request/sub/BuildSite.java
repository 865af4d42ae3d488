/*
 * Serializable request bean describing one build site: the project lead id, schedule, progress,
 * decoration details, address parts and owner contact, all carried as plain fields with matching
 * getters and setters. Only pmId is numeric; every other field, including times, area and cost, is
 * a String with no parsing, validation or formatting, so callers must supply values already in the
 * format the receiver expects. Unset String fields stay null and an unset pmId stays 0.
 */
package com.teltedor.zqbang.branch.request.sub;

import java.io.Serializable;

public class BuildSite implements Serializable{
    /**
     * Plain int, so zero cannot be told apart from an id that was never set.
     */
    private int pmId;//项目负责人id
    private String buildCover;//工地封面图
    private String buildName;//工地名称
    /**
     * Times are stored as free text; start and end are never compared, so an end before the start
     * is accepted as is.
     */
    private String buildStartTime;//工地开工时间
    private String buildEndTime;//工地预计完工时间
    private String buildProgress;//工地施工进展
    private String decorationType;//装修类型
    private String productSort;// 品种
    private String decorationStyle;//装修风格
    private String decorationLevel;//装修档次
    private String decorationHouseType;//房屋类型
    /**
     * Area and cost are strings too, so no unit or numeric range is enforced here.
     */
    private String decorationHouseArea;//房屋面积
    private String decorationHouseCost;//房屋造价

    private String projectVillage;//小区
    /**
     * The province, city and district fields plus the detailed address hold the site address in
     * separate parts; nothing in this class joins them into one string.
     */
    private String projectProvince;
    private String projectCity;
    private String projectDistrict;
    private String projectDetailedAddress;
    private String ownerName;//房主名称
    private String ownerTel;//房主电话

    /**
     * The accessors below only read or assign their field; none trims or checks its argument, so
     * passing null clears a value.
     */
    public String getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(String decorationType) {
        this.decorationType = decorationType;
    }

    public String getDecorationStyle() {
        return decorationStyle;
    }

    public void setDecorationStyle(String decorationStyle) {
        this.decorationStyle = decorationStyle;
    }

    public String getDecorationLevel() {
        return decorationLevel;
    }

    public void setDecorationLevel(String decorationLevel) {
        this.decorationLevel = decorationLevel;
    }

    public String getDecorationHouseType() {
        return decorationHouseType;
    }

    public void setDecorationHouseType(String decorationHouseType) {
        this.decorationHouseType = decorationHouseType;
    }

    public String getDecorationHouseArea() {
        return decorationHouseArea;
    }

    public void setDecorationHouseArea(String decorationHouseArea) {
        this.decorationHouseArea = decorationHouseArea;
    }

    public String getDecorationHouseCost() {
        return decorationHouseCost;
    }

    public void setDecorationHouseCost(String decorationHouseCost) {
        this.decorationHouseCost = decorationHouseCost;
    }

    public String getProjectProvince() {
        return projectProvince;
    }

    public void setProjectProvince(String projectProvince) {
        this.projectProvince = projectProvince;
    }

    public String getProjectCity() {
        return projectCity;
    }

    public void setProjectCity(String projectCity) {
        this.projectCity = projectCity;
    }

    public String getProjectDistrict() {
        return projectDistrict;
    }

    public void setProjectDistrict(String projectDistrict) {
        this.projectDistrict = projectDistrict;
    }

    public String getProjectDetailedAddress() {
        return projectDetailedAddress;
    }

    public void setProjectDetailedAddress(String projectDetailedAddress) {
        this.projectDetailedAddress = projectDetailedAddress;
    }

    public String getProjectVillage() {
        return projectVillage;
    }

    public void setProjectVillage(String projectVillage) {
        this.projectVillage = projectVillage;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public void setOwnerTel(String ownerTel) {
        this.ownerTel = ownerTel;
    }

    public int getPmId() {
        return pmId;
    }

    /**
     * Takes a primitive, so a caller holding a null Integer fails on unboxing before this runs.
     */
    public void setPmId(int pmId) {
        this.pmId = pmId;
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

    public String getBuildStartTime() {
        return buildStartTime;
    }

    /**
     * Any string is accepted, including an empty one; no date format is checked.
     */
    public void setBuildStartTime(String buildStartTime) {
        this.buildStartTime = buildStartTime;
    }

    public String getBuildEndTime() {
        return buildEndTime;
    }

    public void setBuildEndTime(String buildEndTime) {
        this.buildEndTime = buildEndTime;
    }

    public String getBuildProgress() {
        return buildProgress;
    }

    public void setBuildProgress(String buildProgress) {
        this.buildProgress = buildProgress;
    }

    public String getProductSort() {
        return productSort;
    }

    public void setProductSort(String productSort) {
        this.productSort = productSort;
    }
}
