package com.teltedor.zqbang.refactor.biz.article;

import android.view.View;

import com.chad.library.adapter.base.c_2;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseRefreshFragment;
import com.teltedor.zqbang.home.presenter.ArticleListRequest;
import com.teltedor.zqbang.home.contract.ArticleContract;
import com.teltedor.zqbang.home.model.sub.ArticleModel;
import com.teltedor.zqbang.refactor.adapter.ArticleAdapter;
import com.scwang.smartrefresh.layout.a.j;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Article list for the "laoma" category. Unlike the other lists, its first refresh comes only from
 * loadData.
 */
public class ColumnArticleFragment extends BaseRefreshFragment<ArticleListRequest,
        BaseModel> implements c_2.d, ArticleContract.ArticleView {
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
        adapter.a(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        refreshLayout.j();
    }

    @Override
    protected void onRefresh(j refreshLayout) {
        pageIndex = 1;
        // This flag decides whether showArticles replaces the list or appends to it.
        isLoading = true;
        presenter.loadArticles(pageIndex, pageSize, "laoma");
    }

    @Override
    protected void onLoadMore(j refreshLayout) {
        // The page number goes up before the request and stays that way if the request fails.
        pageIndex++;
        isLoading = false;
        presenter.loadArticles(pageIndex, pageSize, "laoma");
    }

    @Override
    public void showArticles(boolean hasMore, List<ArticleModel> modelList) {
        // A refresh replaces the list; a load-more appends, and hasMore decides whether the footer
        // allows more loading.
        if(isLoading){
            adapter.a(modelList);
            refreshLayout.m();
        }else {
            adapter.a((Collection) modelList);
            if(hasMore){
                refreshLayout.k();
            }else {
                refreshLayout.l();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Closes the refresh or load-more that is active, so the indicator stops.
        if(isLoading){
            refreshLayout.m();
        }else {
            refreshLayout.k();
        }
    }

    @Override
    public void a(c_2 adapter, View view, int position) {
        ArticleModel model = (ArticleModel)adapter.l(position);
        // Taps on positions with no item do nothing.
        if(model == null) {
            return;
        }

        int id = model.getId();
        ArticleWebViewActivity.start(context, model.getTitle(), String.valueOf(id));
    }
}
