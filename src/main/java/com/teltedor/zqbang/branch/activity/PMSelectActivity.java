/*
 * Shows a list of project managers fetched from the remote service and returns the tapped one to
 * the caller as an activity result. initListeners finds the views and sets a vertical layout
 * manager. initData then builds the adapter on the RecyclerView found there, so it depends on
 * initListeners having run first, and starts loadPmList. The parsed entries go into one shared
 * list that backs the adapter. A tap finishes the screen with the entry's id and name.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.rx.GenericApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.view.adapter.ListEntityAdapter;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMSelectActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<ListEntity> {
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Backing list shared with the adapter; loadPmList only appends to it and never clears it.
     */
    private List<ListEntity> entities;
    private ListEntityAdapter adapter;

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("选择项目经理");
        emptyView = (LinearLayout) findViewById(R.id.refresh_ll_empty);
        recyclerView = (RecyclerView) findViewById(R.id.pm_simple_list_recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData() {
        entities = new ArrayList<>();
        adapter = new ListEntityAdapter(entities, 0);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadPmList();
    }

    private void loadPmList() {
        // The ioToMain transformer delivers onSuccess and onFailure on the main thread, which is
        // what lets them touch views directly.
        HttpClientFactory.createService(this, "https://biz.company.example", ApiService.class).getPmList(0, 100)
                .compose(SchedulerTransformers.ioToMain()).subscribe(new GenericApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
            @Override
            public void onSuccess(String result) {
                try {
                    final JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data != null) {
                        // optInt yields 0 when totalElements is absent, so a missing count takes
                        // the same empty-list path as a real zero.
                        final int total = data.optInt("totalElements");
                        if (total == 0) {
                            PMSelectActivity.this.showToast("您尚未添加项目经理");
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            final JSONArray array = data.optJSONArray("content");
                            // the total may exceed the entries returned in this page
                            for (int i = 0; i < total && i < array.length(); i++) {
                                final JSONObject json = array.optJSONObject(i);
                                final ListEntity entity = new ListEntity();
                                entity.setId(json.optInt("id"));
                                entity.setText(json.optString("name"));
                                entities.add(entity);
                            }
                            // The adapter gets the same list instance it was built with.
                            adapter.setData(entities);
                        }
                    } else {
                        // Without a data object only the toast appears; the empty view is not
                        // shown here.
                        PMSelectActivity.this.showToast("您尚未添加项目经理");
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the list keeps whatever it already held.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                ToastUtil.showToast(context, errorMessage);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, ListEntity data) {
        // The caller reads the int extra pmId and the string extra pmName from the returned
        // intent.
        final Intent intent = new Intent();
        intent.putExtra("pmId", data.getId());
        intent.putExtra("pmName", data.getText());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Left empty; this screen does its work without a presenter.
     */
    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pmselect;
    }
}
