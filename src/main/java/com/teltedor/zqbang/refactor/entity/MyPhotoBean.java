package com.teltedor.zqbang.refactor.entity;

/**
 * One cell of a photo grid: a local path or network address, and a tag telling which ("file",
 * "net", or "null" for the add-picture slot), and a server photo's id.
 */
public class MyPhotoBean {
    private String path;
    /**
     * Compared as text. "null" is a word here, not a null reference.
     */
    private String tag;
    /**
     * Holds a server photo's id. It stays null until set.
     */
    private Integer id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
