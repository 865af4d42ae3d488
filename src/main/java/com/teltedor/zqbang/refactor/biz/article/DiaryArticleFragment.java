/*
 * Lists diary articles in pages with pull-to-refresh and load-more, and opens the tapped one in
 * ArticleWebViewActivity. onRefresh and onLoadMore set pageIndex and the isLoading flag, then ask
 * the presenter for the "riji" category. The presenter answers through showArticles or onResult,
 * which read isLoading to tell a refresh from a load-more.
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

public class DiaryArticleFragment extends BaseRefreshFragment<ArticleListRequest,
        BaseModel> implements BaseQuickAdapter.OnItemClickListener, ArticleContract.ArticleView {
    private ArticleAdapter adapter;

    @Override
    public void onPresenterReady() {
        // Gives the presenter this view, so its replies reach showArticles and onResult.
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
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        // isLoading set to true marks refresh mode, in which the results replace the list.
        pageIndex = 1;
        isLoading = true;
        presenter.loadArticles(pageIndex, pageSize, "riji");
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        // The page number goes up before the request: after a refresh, two load-mores ask for
        // pages 2 and 3.
        pageIndex++;
        isLoading = false;
        presenter.loadArticles(pageIndex, pageSize, "riji");
    }

    @Override
    public void showArticles(boolean isLast, List<ArticleModel> modelList) {
        // A refresh replaces the list; a load-more appends, and the footer ends when isLast is
        // true.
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
        // On a refresh the header stops; on a load-more the footer switches to no more data.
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
        // The numeric id becomes a String, since start() takes it as text.
        ArticleWebViewActivity.start(context, model.getTitle(), String.valueOf(id));
    }
}
