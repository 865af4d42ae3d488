package com.teltedor.zqbang.entity;

/**
 * One region (province, city or district) as the area lookup returns it.
 */
public class Area {
    /**
     * Nothing in this class sets these fields; they are only read back.
     */
    private int areaId;
    private String areaName;
    private int parentId;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getParentId() {
        return parentId;
    }
}
