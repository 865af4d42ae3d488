/*
 * Holds one bean with the list of article type stage models; the list is stored and returned
 * exactly as given, with no copy or null check.
 */
package com.teltedor.zqbang.home.model;

import com.teltedor.zqbang.home.model.sub.ArticleTypeStageModel;

import java.util.List;

public class ArticleTypeListModel {
    private List<ArticleTypeStageModel> typeStageModelList;

    public List<ArticleTypeStageModel> getTypeStageModelList() {
        return typeStageModelList;
    }

    public void setTypeStageModelList(List<ArticleTypeStageModel> typeStageModelList) {
        this.typeStageModelList = typeStageModelList;
    }

}
