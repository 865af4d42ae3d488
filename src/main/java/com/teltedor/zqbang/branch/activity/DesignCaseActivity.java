/*
 * Shows the design cases in a list that reloads on pull-to-refresh and adds the next page on
 * load-more. Pages are requested ten at a time, starting from index 0. The isRefreshing flag set
 * before each request decides whether the reply replaces or extends the list, and which
 * refresh-layout state is ended.
 */
package com.teltedor.zqbang.branch.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseRefreshActivity;
import com.teltedor.zqbang.refactor.biz.adapter.DesignCaseListAdapter;
import com.teltedor.zqbang.refactor.entity.DesignCaseListWrapper;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 设计案例列表
 *
 */
public class DesignCaseActivity extends BaseRefreshActivity {


    /**
     * Shared by every page request of this screen.
     */
    public CompositeDisposable disposables;
    /**
     * True for the first load and pull-to-refresh, false for load-more; read when the reply
     * arrives.
     */
    private boolean isRefreshing;
    /**
     * Zero-based page number sent with each request.
     */
    private int pageIndex = 0;

    private DesignCaseListAdapter caseAdapter;


    private LinearLayout emptyView;

    @Override
    public void initListeners() {
        this.initBackButton();
        this.setToolbarTitle("设计案例");
        emptyView = (LinearLayout) findViewById(R.id.refresh_ll_empty);

    }

    @Override
    public void initData() {
        disposables = new CompositeDisposable();
        caseAdapter = new DesignCaseListAdapter(new ArrayList<>(), this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(caseAdapter);
        pageIndex = 0;
        isRefreshing = true;
        loadCases();
    }


    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        isRefreshing = true;
        loadCases();
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request, so the first load-more asks for page 1.
        pageIndex++;
        isRefreshing = false;
        loadCases();
    }

    private void loadCases() {
        ApiService apiService = HttpClientFactory.createService(this, "https://api.example", ApiService.class);
        apiService.getDesignProductionList(pageIndex, 10).compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, disposables) {
                    @Override
                    public void onSuccess(String result) {

                        DesignCaseListWrapper wrapper = JsonUtil.fromJson(result, DesignCaseListWrapper.class);

                        // A refresh replaces the list. The empty view is shown instead of the list
                        // when the server reports zero cases in total.
                        if (isRefreshing) {
                            caseAdapter.setNewData(wrapper.getContent());
                            refreshLayout.finishRefresh();
                            boolean hasData = wrapper.getTotalElements() > 0;
                            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
                            emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
                        } else {
                            // Every page is appended; when the server marks it last, loading more
                            // is ended.
                            caseAdapter.addData(wrapper.getContent());
                            if (wrapper.isLast()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String message) {
                        ToastUtil.showToast(DesignCaseActivity.this, message);
                        if (isRefreshing) {
                            refreshLayout.finishRefresh();
                        } else {
                            // A failed load-more is ended as having no more data, so loading more
                            // stays ended until the next refresh.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }


    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_design_case;
    }
}
