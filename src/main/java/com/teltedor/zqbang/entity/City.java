/*
 * A mutable city record filled through setters; only code and letter can be read back through
 * getters.
 */
package com.teltedor.zqbang.entity;

/**
 * A city with its province and the index letter used for sorting.
 */
public class City {
    private int id;
    private String name;
    private String code;
    private String slug;
    private String letter;
    /**
     * The parent id and parent name of the province are set separately, and nothing here checks
     * that they describe the same province.
     */
    private int parentId;
    private String parentName;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
