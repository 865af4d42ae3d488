/*
 * A read-only article summary; id and title are the values DesignVisionArticleFragment passes on
 * when an item is tapped.
 */
package com.teltedor.zqbang.home.model.sub;

/**
 * One article of the topic list (data.records[]).
 */
public class ArticleModel {
    private int id;
    private String title;
    private String cover_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }
}
