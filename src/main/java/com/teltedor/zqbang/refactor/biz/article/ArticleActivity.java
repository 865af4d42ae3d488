/*
 * Hosts the article tab screen: it sets up back navigation and the toolbar title, then adds one
 * ArticleTabFragment into the ll_container view, which holds the tabs themselves.
 */
package com.teltedor.zqbang.refactor.biz.article;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

public class ArticleActivity extends BaseActivity {
    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("文章推广");
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_container, new ArticleTabFragment())
                .commit();
    }
}
