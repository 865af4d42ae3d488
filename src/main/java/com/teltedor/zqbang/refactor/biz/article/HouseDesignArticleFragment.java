/*
 * Lists house-design articles in pages with pull-to-refresh and load-more, and opens the tapped
 * one in ArticleWebViewActivity. onRefresh and onLoadMore set pageIndex and isLoading and request
 * the "huxingsheji" category. The presenter replies through showArticles or onResult, which use
 * isLoading to choose between replacing and appending.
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

public class HouseDesignArticleFragment extends BaseRefreshFragment<ArticleListRequest,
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
        adapter = new ArticleAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Loading starts once the adapter is in place, so showArticles finds one; loadData also
        // calls autoRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        // Refresh mode: page 1, and the results replace the list.
        isLoading = true;
        presenter.loadArticles(pageIndex, pageSize, "huxingsheji");
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        // The page number grows first, so the first load-more after a refresh requests page 2.
        pageIndex++;
        isLoading = false;
        presenter.loadArticles(pageIndex, pageSize, "huxingsheji");
    }

    @Override
    public void showArticles(boolean isLast, List<ArticleModel> modelList) {
        // A refresh replaces the data; a load-more appends and ends the footer when isLast is
        // true.
        if(isLoading){
            System.out.println("modelList:" + modelList.size());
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
        // A refresh just stops the header; a load-more marks the footer as having no more data.
        if(isLoading){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleModel model = (ArticleModel)adapter.getItem(position);
        // A null item opens nothing.
        if(model == null) {
            return;
        }

        int id = model.getId();
        // The int id is passed as a String.
        ArticleWebViewActivity.start(context, model.getTitle(), String.valueOf(id));
    }
}
