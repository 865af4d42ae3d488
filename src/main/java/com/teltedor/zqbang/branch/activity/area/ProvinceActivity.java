/*
 * First step of the area picker. It loads the top-level provinces and pre-checks the one matching
 * the passed selection. A tap checks only that province and opens CityActivity with request code
 * 201. When the chain below returns RESULT_OK, this screen passes that same intent to its own
 * caller and finishes. The caller therefore receives provinceId, cityId, districtId and
 * districtName from DistrictActivity in one result.
 */
package com.teltedor.zqbang.branch.activity.area;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.entity.Area;
import com.teltedor.zqbang.entity.ListEntity;
import com.teltedor.zqbang.refactor.entity.CompanyProfileAreaIds;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.view.adapter.ListEntityAdapter;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<ListEntity> {

    private RecyclerView recyclerView;
    private ListEntityAdapter provinceAdapter;
    private List<ListEntity> provinceEntities;
    CompanyProfileAreaIds selectedAreaIds;

    /**
     * selectedIds may be null when nothing was chosen before; every pre-check in the chain tests
     * for null first.
     */
    public static void start(Activity activity, CompanyProfileAreaIds selectedIds, int requestCode) {
        Intent intent = new Intent(activity, ProvinceActivity.class);
        intent.putExtra("data", selectedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_province;
    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("省份");
        // initData attaches the layout manager and adapter to this reference, so it must already
        // be set when initData runs.
        recyclerView = (RecyclerView) findViewById(R.id.province_recycler_view);
    }

    @Override
    public void initData() {
        selectedAreaIds = (CompanyProfileAreaIds) getIntent().getSerializableExtra("data");
        provinceEntities = new ArrayList<>();
        // The adapter holds provinceEntities, the same list that loadProvinces appends to.
        provinceAdapter = new ListEntityAdapter(provinceEntities, 2);

        provinceAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(provinceAdapter);
        loadProvinces();
    }

    @Override
    public void onPresenterReady() {

    }

    // Loads the top-level provinces (parent "0", area level "1")
    private void loadProvinces() {
        // Asks for areas under parent "0" at level "1". On success it parses the JSON into Area
        // objects and maps each one to a ListEntity row.
        HttpClientFactory.createService(this, "https://api.example", ApiService.class)
                .getAreas("0", "1")
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {
                        List<Area> areas = JsonUtil.listFromJson(result, Area.class);
                        for (Area area : areas) {
                            ListEntity listEntity = new ListEntity();
                            listEntity.setId(area.getAreaId());
                            listEntity.setParentId(area.getParentId());
                            listEntity.setText(area.getAreaName());

                            // Pre-checks the province whose id equals the saved province id.
                            if (selectedAreaIds != null && area.getAreaId() == selectedAreaIds.getProvinceId()) {
                                listEntity.setCheck(true);
                            }

                            provinceEntities.add(listEntity);
                        }
                        // The adapter is handed the same list it was built with, after the rows
                        // are appended.
                        provinceAdapter.setData(provinceEntities);
                    }

                    @Override
                    public void onFailure(Throwable t, String s) {
                        // Failures only show the observer's message; the list stays empty.
                        ToastUtil.showToast(context, s);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, ListEntity data) {
        // Single selection: after the loop only the tapped row is checked.
        for (int i = 0; i < provinceAdapter.getData().size(); i++) {
            ListEntity listEntity = provinceAdapter.getData().get(i);
            if (i == position) {
                listEntity.setCheck(true);
            } else {
                listEntity.setCheck(false);
            }
        }

        provinceAdapter.notifyDataSetChanged();
        // The tapped row's id becomes the province whose cities CityActivity loads.
        CityActivity.start(this, data.getId(), selectedAreaIds, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled city screen leaves this one open for another province. An OK result is
        // forwarded as received.
        if (resultCode == RESULT_OK && requestCode == 201) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
