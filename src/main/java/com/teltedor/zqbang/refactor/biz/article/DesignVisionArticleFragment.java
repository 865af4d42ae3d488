/*
 * Shows a paged article list on a pull-to-refresh screen: loadData starts an automatic refresh,
 * onRefresh and onLoadMore ask the presenter for page pageIndex with the fixed "laoma" argument,
 * and the presenter replies through showArticles or onResult. The shared isLoading flag records
 * which kind of request is outstanding, so the reply either replaces the list or appends to it.
 * Tapping an item opens the article web view with its title and id.
 */
package com.teltedor.zqbang.refactor.biz.article;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseRefreshFragment;
import com.teltedor.zqbang.home.presenter.ArticleListRequest;
import com.teltedor.zqbang.home.contract.ArticleContract;
import com.teltedor.zqbang.home.model.sub.ArticleModel;
import com.teltedor.zqbang.refactor.adapter.ArticleAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DesignVisionArticleFragment extends BaseRefreshFragment<ArticleListRequest,
        BaseModel> implements BaseQuickAdapter.OnItemClickListener, ArticleContract.ArticleView {
    private ArticleAdapter adapter;

    @Override
    public void onPresenterReady() {
        presenter.attach(this, model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_one;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The adapter starts empty; the first refresh fills it through setNewData.
        adapter = new ArticleAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 and sets isLoading, so the reply replaces the whole
        // list.
        pageIndex = 1;
        isLoading = true;
        presenter.loadArticles(pageIndex, pageSize, "laoma");
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more advances the page before it asks, so after a refresh of page 1 the next call
        // requests page 2; setting isLoading to false makes the reply append.
        pageIndex++;
        isLoading = false;
        presenter.loadArticles(pageIndex, pageSize, "laoma");
    }

    @Override
    public void showArticles(boolean isLast, List<ArticleModel> modelList) {
        // A refresh replaces the list; a load-more appends, and isLast decides whether the footer
        // allows more loading.
        if(isLoading){
            adapter.setNewData(modelList);
            refreshLayout.finishRefresh();
        }else {
            adapter.addData(modelList);
            if(isLast){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onResult(String msg) {
        // On failure a refresh only stops its spinner, while a failed load-more is closed as
        // having no more data, so the footer stops offering further pages.
        if(isLoading){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleModel model = (ArticleModel)adapter.getItem(position);
        // A null item makes the tap do nothing.
        if(model == null) {
            return;
        }

        int id = model.getId();
        // The numeric id is passed on as a string.
        ArticleWebViewActivity.start(context, model.getTitle(), String.valueOf(id));
    }
}
