/*
 * Pairs an article presenter, which loads pages of articles for a group, with a view that receives
 * each page and a last-page flag.
 */
package com.teltedor.zqbang.home.contract;

import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.presenter.BasePresenter;
import com.teltedor.zqbang.callback.StringCallback;
import com.teltedor.zqbang.home.model.sub.ArticleModel;

import java.util.List;

public interface ArticleContract {
    abstract class ArticlePresenter extends BasePresenter<ArticleView, BaseModel> {
        public abstract void loadArticles(int page, int size, String group);
    }

    interface ArticleView extends StringCallback {
        void showArticles(boolean isLast, List<ArticleModel> articles);
    }
}
