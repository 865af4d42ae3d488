package com.teltedor.zqbang.entity;

/**
 * An article (topic) detail: title, cover picture and HTML body.
 */
public class ArticleBean {
    private String title;
    /**
     * Snake_case names are kept as they stand, since the field name decides which value lands
     * here.
     */
    private String cover_url;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getContent() {
        return content;
    }
}
