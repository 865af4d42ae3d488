/*
 * Holds a user's card fields. Every field has a getter, and all but mobilephone have a setter, so
 * the phone number can be read but not changed through this class.
 */
package com.teltedor.zqbang.branch.model.sub;

/**
 * A user's card fields. Loaded inside the my-card answer and sent to /api/app/user/edit with only
 * the changed fields set, so unset ones stay null and are left out of the JSON.
 */
public class User {
    /**
     * The id is a primitive int, so unlike the String fields it can never be null. It reads 0 when
     * not given.
     */
    private int id;
    private String via;
    /**
     * There is no setter for mobilephone, so an object built and filled through this class never
     * carries a new phone number.
     */
    private String mobilephone;
    private String name;
    private String sex;
    private String positionname;
    private String worktime;
    private String goodStyle;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getGoodStyle() {
        return goodStyle;
    }

    public void setGoodStyle(String goodStyle) {
        this.goodStyle = goodStyle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
