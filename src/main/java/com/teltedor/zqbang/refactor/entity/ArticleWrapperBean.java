package com.teltedor.zqbang.refactor.entity;

import com.teltedor.zqbang.home.model.sub.ArticleModel;

import java.util.List;

/**
 * One page of the topic list (data of api/topic/list): the page number, the page count and the
 * articles.
 */
public class ArticleWrapperBean {
    private int page;
    /**
     * page and totalPages are only read here; nothing in this class checks one against the other.
     */
    private int totalPages;
    private List<ArticleModel> records;

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<ArticleModel> getRecords() {
        return records;
    }
}
