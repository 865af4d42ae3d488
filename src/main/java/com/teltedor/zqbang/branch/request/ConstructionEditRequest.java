/*
 * Carries a site's edited data as public fields that are read and written directly, with no
 * getters or setters: an id, the project name and cover, the owner, decoration details, planned
 * start and end times, the address parts, progress, house details, a manager id and the stage
 * list.
 */
package com.teltedor.zqbang.branch.request;

import com.teltedor.zqbang.branch.request.sub.BuildStageList;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with every field public, so any holder can change a request after it is built.
 */
public class ConstructionEditRequest implements Serializable {
    /**
     * A long, while the ids in the diary requests and ItemDiary are int, so a value beyond int
     * range would not fit in them.
     */
    public long id;
    /**
     * 项目名称
     */
    public String buildName;
    /**
     * 项目封面URL
     */
    public String buildCover;
    /**
     * 业主姓名
     */
    public String ownerName;
    /**
     * 业主手机
     */
    public String ownerTel;
    /**
     * 装修风格
     */
    public String decorationStyle;
    /**
     * 装修档次
     */
    public String decorationLevel;
    /**
     * 大概装修价位
     */
    public String decorationHouseCost;
    /**
     * 预计项目开工时间
     * yyyy-MM-dd HH:mm:ss
     */
    public String buildStartTime;
    /**
     * 预计项目结束时间
     * yyyy-MM-dd HH:mm:ss
     */
    public String buildEndTime;
    /**
     * 产品类型
     */
    public String productSort;
    /**
     * 项目省级地址
     */
    public String projectProvince;
    /**
     * 项目市级地址
     */
    public String projectCity;
    /**
     * 项目区县级地址
     */
    public String projectDistrict;
    /**
     * 小区地址
     */
    public String projectVillage;
    /**
     * 项目详细地址
     */
    public String projectDetailedAddress;
    /**
     * 工地进度：1已停工，2正常施工，3已开工，4准备开工
     */
    public String buildProgress;
    /**
     * 房屋类型
     */
    public String decorationHouseType;
    /**
     * 房屋面积
     */
    public String decorationHouseArea;
    /**
     * 户型类型
     */
    public String decorationType;
    /**
     * 项目经理id
     */
    public String pmId;
    /**
     * 建造阶段
     */
    public List<BuildStageList> buildStages;
}
