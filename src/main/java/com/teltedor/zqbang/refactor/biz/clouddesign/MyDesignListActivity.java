/*
 * Lists the designs returned by getOwnDesigns in a pull-to-refresh list that loads ten per page. A
 * refresh resets pageIndex to 0 and replaces the rows, while a load-more increments it and
 * appends. Both go through loadDesigns, and isRefresh tells showDesigns which of the two
 * indicators to finish. Tapping a row opens SimulatedConstructionActivity for that design number.
 * Tapping a row's child view opens the design in M5DWebActivity with the session id appended.
 */
package com.teltedor.zqbang.refactor.biz.clouddesign;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseRefreshActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.bean.MyCloudDesignBean;
import com.teltedor.zqbang.entity.CloudDesignInfo;
import com.teltedor.zqbang.refactor.adapter.MyDesignAdapter;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.storage.SessionHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class MyDesignListActivity extends BaseRefreshActivity {

    private MyDesignAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_design_list;
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("我的设计");

        adapter = new MyDesignAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(designClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        isRefresh = true;
        loadDesigns();
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        isRefresh = false;
        loadDesigns();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        CloudDesignInfo info = (CloudDesignInfo) adapter.getItem(position);
        Intent intent = new Intent(MyDesignListActivity.this, SimulatedConstructionActivity.class);
        // SimulatedConstructionActivity reads this "no" extra to fetch the design detail.
        intent.putExtra("no", info.getNo());
        startActivity(intent);
    };

    String designUrl = "https://3d.designapp.example/aim5d/4d/show/?design_no=%s";

    /**
     * No view id is checked, so a click on any child view that MyDesignAdapter registers opens the
     * web viewer.
     */
    private BaseQuickAdapter.OnItemChildClickListener designClickListener = (baseAdapter, view, position) -> {
                CloudDesignInfo info = (CloudDesignInfo) baseAdapter.getItem(position);
        // The design number fills the %s placeholder, and the session id is added as an extra
        // query parameter.
        M5DWebActivity.launch(MyDesignListActivity.this, String.format(designUrl, info.getNo()) + "&sessionid=" + SessionHolder.getSessionId());
    };

    /**
     * Zero-based page number sent to getOwnDesigns together with a page size of 10.
     */
    int pageIndex;

    private boolean isRefresh;

    private void loadDesigns() {
        HttpClientFactory.createService(this, "https://m.designapp.example/", ApiService.class)
                .getOwnDesigns(pageIndex, 10)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        MyCloudDesignBean data = JsonUtil.fromJson(result, MyCloudDesignBean.class);
                        showDesigns(data);
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        // The failed request may have been either a refresh or a load-more, so
                        // both indicators are stopped.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showToast(msg);
                    }
                });
    }

    private void showDesigns(MyCloudDesignBean bean) {
        if (isRefresh) {
            // A null body or null records keeps the current rows, but the refresh indicator is
            // still stopped.
            if (bean != null && bean.getRecords() != null) {
                adapter.setNewData(bean.getRecords());
            }
            refreshLayout.finishRefresh();
        } else {
            if (bean != null) {
                // A page counts as the last one when records are null or fewer than the page size
                // of 10. For example, 7 records ends paging, while exactly 10 leaves load-more
                // enabled even if no further page exists.
                boolean isAllLoaded = bean.getRecords() == null || (bean.getRecords() != null && bean.getRecords().size() >= 10 ? false : true);
                if (bean.getRecords() != null) {
                    adapter.addData(bean.getRecords());
                }
                if (isAllLoaded) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

}
