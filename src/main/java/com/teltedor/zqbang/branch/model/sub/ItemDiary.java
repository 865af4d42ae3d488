/*
 * Holds one construction diary entry: its own id, the site id, a deletion flag, progress codes, a
 * description, creator and modifier fields, a cover, a stage id and a picture list. Each field is
 * set and read through a getter and setter with no validation, and toString renders them all on
 * one line. Progress codes and times are held as strings, so callers compare them as text, not as
 * numbers. The picture list reuses the BuildDiaryPicList type from the request package, the same
 * type the diary requests carry, so picture entries can pass between them unchanged.
 */
package com.teltedor.zqbang.branch.model.sub;

import com.teltedor.zqbang.branch.request.sub.BuildDiaryPicList;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so serializing an entry also serializes the picture list, whose
 * elements must be serializable for that to succeed.
 */
public class ItemDiary implements Serializable {
    /**
     * 工地日志的id
     */
    private int id;
    /**
     * 工地ID
     */
    private int bizBuildSiteId;
    /**
     * 是否删除：1未删除；2已删除
     */
    private int flag;
    /**
     * 建造时间
     */
    private String buildTime;
    /**
     * 建造进度：1已停工，2正常施工，3已开工
     */
    private String buildProgress;
    /**
     * 工地详细进度：0未设置；1插座；2水电；3吊顶；4入住
     */
    private String buildDetailProgress;
    /**
     * 工地阶段介绍
     */
    private String buildDesc;
    /**
     * 记录创建人
     */
    private String creator;
    /**
     * 记录创建时间
     */
    private String createtime;
    /**
     * 记录修改人
     */
    private String modifyer;
    /**
     * 记录修改时间
     */
    private String modifytime;
    /**
     * 封面
     */
    private String cover;
    /**
     * 阶段id
     */
    private String stageId;
    /**
     * 工地图片集合
     */
    private List<BuildDiaryPicList> buildDiaryPicList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBizBuildSiteId() {
        return bizBuildSiteId;
    }

    public void setBizBuildSiteId(int bizBuildSiteId) {
        this.bizBuildSiteId = bizBuildSiteId;
    }

    /**
     * Returns the raw int with no mapping to deleted or not deleted; an entry whose flag was never
     * set reads 0, which is neither of the two documented values.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    /**
     * The progress codes are strings such as "2", so a check against a code needs a string literal
     * or a parse, not an int comparison.
     */
    public String getBuildProgress() {
        return buildProgress;
    }

    public void setBuildProgress(String buildProgress) {
        this.buildProgress = buildProgress;
    }

    public String getBuildDetailProgress() {
        return buildDetailProgress;
    }

    public void setBuildDetailProgress(String buildDetailProgress) {
        this.buildDetailProgress = buildDetailProgress;
    }

    public String getBuildDesc() {
        return buildDesc;
    }

    public void setBuildDesc(String buildDesc) {
        this.buildDesc = buildDesc;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifyer() {
        return modifyer;
    }

    public void setModifyer(String modifyer) {
        this.modifyer = modifyer;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * The stage id is a String here, while both diary requests carry it as an int, so copying
     * between them needs a conversion such as String.valueOf.
     */
    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it change this entry;
     * returns null if the list was never set.
     */
    public List<BuildDiaryPicList> getBuildDiaryPicList() {
        return buildDiaryPicList;
    }

    public void setBuildDiaryPicList(List<BuildDiaryPicList> buildDiaryPicList) {
        this.buildDiaryPicList = buildDiaryPicList;
    }

    @Override
    public String toString() {
        // Builds one line with string fields in single quotes and int fields bare; for an unset
        // entry this gives id=0 and buildTime='null', because a null string concatenates as the
        // text null. The picture list prints through its own toString, for example [] when it is
        // empty or null when it is unset.
        return "ItemDiary{" +
                "id=" + id +
                ", bizBuildSiteId=" + bizBuildSiteId +
                ", flag=" + flag +
                ", buildTime='" + buildTime + '\'' +
                ", buildProgress='" + buildProgress + '\'' +
                ", buildDetailProgress='" + buildDetailProgress + '\'' +
                ", buildDesc='" + buildDesc + '\'' +
                ", creator='" + creator + '\'' +
                ", createtime='" + createtime + '\'' +
                ", modifyer='" + modifyer + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", cover='" + cover + '\'' +
                ", stageId='" + stageId + '\'' +
                ", buildDiaryPicList=" + buildDiaryPicList +
                '}';
    }
}
