package com.teltedor.zqbang.branch.bean;

import java.io.File;

/**
 * A goods picture to upload: its path or URL, the server id (-1 when new) and the compressed file.
 */
public class ImageViewFileBean {
    private String path;
    /**
     * A new bean has id 0, and path and file stay null, until the setters run.
     */
    private long id;
    private File file;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
