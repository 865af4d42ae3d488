package com.teltedor.zqbang.home.model.sub;

/**
 * One article-type stage; held by ArticleTypeListModel.
 */
public class ArticleTypeStageModel {
}
