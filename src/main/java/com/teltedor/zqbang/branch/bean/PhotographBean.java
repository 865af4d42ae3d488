package com.teltedor.zqbang.branch.bean;

/**
 * One entry of the goods photo grids: a local path or URL ("last" marks the add slot) and its
 * server id.
 */
public class PhotographBean {
    private String paths;
    /**
     * A new entry has id 0 until setId runs.
     */
    private long id;
    /**
     * tag can be set but not read back from this class.
     */
    private String tag;

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
