/*
 * Shows a paged list of construction-site cases fetched from the server, ten per page, with
 * pull-to-refresh and load-more. initData attaches the adapter to the shared caseItems list and
 * calls autoRefresh, which runs onRefresh. onRefresh and onLoadMore set page and the refreshing
 * flag before calling loadCases. Its observer appends the parsed items to caseItems and finishes
 * the matching refresh or load-more indicator. onResult, the ValueListener callback, sends a
 * delete request and removes the item locally only after the server succeeds. Both requests
 * subscribe through the disposables container created in initData.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseRefreshActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.callback.ValueListener;
import com.teltedor.zqbang.branch.model.sub.ConstructionCaseListItem;
import com.teltedor.zqbang.rx.GenericApiObserver;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.view.adapter.ConstructionCaseAdapter;
import com.brasavik.common.http.HttpClientFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstructionCaseActivity extends BaseRefreshActivity implements ValueListener {

    /**
     * Zero-based page index sent to getBuildSiteList; onRefresh resets it to 0 and onLoadMore
     * raises it before each request.
     */
    private int page = 0;
    /**
     * Accumulates items across pages and is the same list object handed to the adapter, so it is
     * cleared only in onRefresh.
     */
    private List<ConstructionCaseListItem> caseItems;
    private ConstructionCaseAdapter caseAdapter;

    /**
     * Tells the shared observer whether the pending load came from a refresh or a load-more, so it
     * finishes the right indicator.
     */
    private boolean refreshing;
    /**
     * Must be created in initData before the first load, because both observers are given this
     * container.
     */
    public CompositeDisposable disposables;
    /**
     * Shown in place of the recycler view when no items are left after a load.
     */
    private LinearLayout emptyLayout;

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("工地案例");
        // Both this toolbar button and the empty-state button open ConstructionNewActivity.
        addRightImageButton(R.mipmap.ic_add).setOnClickListener(v -> startActivity(new Intent(this, ConstructionNewActivity.class)));
        emptyLayout = findViewById(R.id.refresh_ll_empty);
        findViewById(R.id.ll_empty_add_construction).setOnClickListener(v ->
                startActivity(new Intent(this, ConstructionNewActivity.class))
        );
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_case;
    }

    @Override
    public void initData() {
        disposables = new CompositeDisposable();
        caseItems = new ArrayList<>();
        caseAdapter = new ConstructionCaseAdapter(caseItems, this);
        recyclerView.setAdapter(caseAdapter);
        // The adapter is set first because autoRefresh triggers onRefresh, which loads page 0 into
        // the list the adapter already holds.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onRefresh(RefreshLayout refreshlayout) {
        // The list is emptied before the request, so if the request fails it stays empty until the
        // next refresh.
        caseItems.clear();
        page = 0;
        refreshing = true;
        loadCases();
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshlayout) {
        // The page is raised before the request is known to succeed; a failure marks no more data,
        // so load-more stays off until a refresh resets page to 0.
        page++;
        refreshing = false;
        loadCases();
    }

    private void loadCases() {
        // Asks for page `page` with a page size of 10. The reply's "data" object carries a "last"
        // flag and a "content" array, and each element is copied field by field; the opt getters
        // give 0 or "" for missing fields.
        HttpClientFactory.createService(this, "https://service.example", ApiService.class).
                getBuildSiteList(page, 10).compose(SchedulerTransformers.ioToMain()).subscribe(new GenericApiObserver<String>(this, disposables) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    object = object.optJSONObject("data");
                    boolean last = object.optBoolean("last");
                    JSONArray array = object.optJSONArray("content");
                    for (int i = 0; i < array.length(); i++) {
                        ConstructionCaseListItem item = new ConstructionCaseListItem();
                        JSONObject obj = array.optJSONObject(i);
                        item.setId(obj.optInt("id"));
                        item.setBuildCover(obj.optString("buildCover"));
                        item.setBuildName(obj.optString("buildName"));
                        item.setDecorationHouseArea(obj.optString("decorationHouseArea"));
                        item.setProjectVillage(obj.optString("projectVillage"));
                        item.setFlag(obj.optInt("flag"));
                        item.setProjectProvince(obj.optString("projectProvince"));
                        item.setProjectCity(obj.optString("projectCity"));
                        item.setProjectDetailedAddress(obj.optString("projectDetailedAddress"));
                        item.setBuildEndTime(obj.optString("buildEndTime"));
                        item.setBuildStartTime(obj.optString("buildStartTime"));
                        caseItems.add(item);
                    }
                    // Both branches pass the whole accumulated list; only a load-more checks
                    // "last", to choose between ending and continuing paging.
                    if (refreshing) {
                        caseAdapter.setItems(caseItems);
                        refreshLayout.finishRefresh();
                    } else {
                        // Every page is shown; when the server marks it last, loading more is
                        // ended.
                        caseAdapter.setItems(caseItems);
                        if (last) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // Visibility depends on the total accumulated list, not on the page just read.
                    // For example, an empty last page after 10 earlier items still shows the list.
                    if (caseItems.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable e, String message) {
                // A failed load-more is closed as having no more data, which turns further
                // load-more off until the next refresh.
                ToastUtil.showToast(context, message);
                if (refreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent delivered to this activity reloads the list from page 0.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResult(int pos, int build_site_id) {
        // The site id is turned into a string because deleteBuildSite takes a string id.
        requestDelete(pos, String.valueOf(build_site_id));
    }

    private void requestDelete(int position, String build_id) {
        HttpClientFactory.createService(this, "https://service.example", ApiService.class).
                deleteBuildSite(build_id).compose(SchedulerTransformers.ioToMain()).subscribe(new LoadingApiObserver<String>(this, disposables) {
            @Override
            public void onSuccess(String result) {
                // Removes the item by the position passed to onResult. For example, deleting
                // position 3 of 12 leaves 11 items, and the later items move up by one.
                caseItems.remove(position);
                caseAdapter.setItems(caseItems);
                ToastUtil.showToast(context, "删除成功");
            }

            @Override
            public void onFailure(Throwable e, String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }
}
