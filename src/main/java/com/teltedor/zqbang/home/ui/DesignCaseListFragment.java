/*
 * Shows a paged list of design cases with pull-to-refresh and load-more, and opens a detail screen
 * for a tapped case. initListeners sets up the adapter and loads page 0; onRefresh goes back to
 * page 0 and onLoadMore moves to the next page. Both set isRefresh before loadPage so the shared
 * callback knows whether to replace or append. Requests join the disposables container, which
 * onDestroyView clears.
 */
package com.teltedor.zqbang.home.ui;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.LinearLayout;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseRefreshFragment;
import com.teltedor.zqbang.branch.activity.DesignCaseDetailActivity;
import com.teltedor.zqbang.branch.model.sub.DesignCaseListItem;
import com.teltedor.zqbang.refactor.biz.adapter.DesignCaseListAdapter;
import com.teltedor.zqbang.refactor.entity.DesignCaseListWrapper;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class DesignCaseListFragment extends BaseRefreshFragment {
    public CompositeDisposable disposables;
    /**
     * Read by loadPage's callbacks when a response arrives, to choose between replacing and
     * appending.
     */
    private boolean isRefresh;
    private DesignCaseListAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Zero-based page index sent with a page size of 10; after a refresh and two load-more calls
     * it is 2.
     */
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_design_case;
    }

    @Override
    protected void initViews() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.refresh_ll_empty);
    }

    @Override
    protected void initListeners() {
        disposables = new CompositeDisposable();
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new DesignCaseListAdapter(new ArrayList<>(), getContext());
        // The case id goes to the detail screen as a string extra named "id", so 42 becomes "42".
        adapter.setOnItemClickListener((baseAdapter, v, position) -> {
            DesignCaseListItem item = (DesignCaseListItem) baseAdapter.getItem(position);
            Intent intent = new Intent(context, DesignCaseDetailActivity.class);
            intent.putExtra("id", item.getId() + "");
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);

        // The first page is loaded as a refresh, so it replaces the adapter's empty list and sets
        // the empty view.
        page = 0;
        isRefresh = true;
        loadPage();
    }

    @Override
    public void onPresenterReady() {
    }

    @Override
    protected void onRefresh(RefreshLayout refreshlayout) {
        page = 0;
        isRefresh = true;
        loadPage();
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        isRefresh = false;
        loadPage();
    }

    @Override
    protected void loadData() {
    }

    // initListeners makes a new container for each view, so the old view's requests stop here.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    private void loadPage() {
        // Each call builds the service and asks for the current page of 10 items, on an IO thread
        // with results on the main thread; the observer gets disposables so onDestroyView can stop
        // it.
        HttpClientFactory.createService(getContext(), "https://api.example", ApiService.class)
                .getDesignProductionList(page, 10).compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(getContext(), disposables) {

                    @Override
                    public void onSuccess(String response) {
                        DesignCaseListWrapper wrapper = JsonUtil.fromJson(response, DesignCaseListWrapper.class);
                        if (isRefresh) {
                            adapter.setNewData(wrapper.getContent());
                            refreshLayout.finishRefresh();
                            // Visibility follows the server's total, not the page size: a total of
                            // 0 hides the list and shows the empty view, and any higher total does
                            // the reverse.
                            boolean isRecyclerViewVisible = wrapper.getTotalElements() > 0;
                            recyclerView.setVisibility(isRecyclerViewVisible ? View.VISIBLE : View.GONE);
                            emptyView.setVisibility(isRecyclerViewVisible ? View.GONE : View.VISIBLE);
                        } else {
                            // Every page is appended; when the server marks it last, loading more
                            // is closed off.
                            adapter.addData(wrapper.getContent());
                            if (wrapper.isLast()) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                        // A failed refresh only ends the spinner and keeps the current list; a
                        // failed load-more closes off further loading, as if the last page had
                        // been reached.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

}
