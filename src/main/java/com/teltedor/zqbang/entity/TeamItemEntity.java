/*
 * A mutable team member record with a getter and setter for each field except username, which this
 * class can write but not read back.
 */
package com.teltedor.zqbang.entity;

/**
 * A team member: id, name, position, login name and avatar URL.
 */
public class TeamItemEntity {
    private int id;
    private String name;
    private String positionname;
    private String username;
    /**
     * via holds the avatar URL as a plain string and is null until it is set.
     */
    private String via;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }
}
