/*
 * Second step of a province, city and district picker. It lists the cities of the province it was
 * started with and pre-checks the one matching the passed selection. A tap checks only that city
 * and opens DistrictActivity with request code 202. When that screen returns RESULT_OK, the same
 * result intent is handed back to this screen's caller and this screen finishes, so the district
 * choice travels up the chain unchanged.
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

public class CityActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<ListEntity> {

    private RecyclerView recyclerView;
    private ListEntityAdapter areaAdapter;
    private List<ListEntity> areaEntities;
    CompanyProfileAreaIds selectedAreaIds;
    private int provinceId;

    /**
     * The caller gets the final result in onActivityResult under requestCode. The two extras are
     * read back in initData.
     */
    public static void start(Activity activity, int provinceId, CompanyProfileAreaIds selectedAreaIds, int requestCode) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("data", selectedAreaIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("城市");
        // initData attaches the layout manager and adapter to this reference, so it must already
        // be set when initData runs.
        recyclerView = (RecyclerView) findViewById(R.id.city_recycler_view);
    }

    @Override
    public void initData() {
        // A missing extra gives -1, which is still sent to the server as "-1".
        provinceId = getIntent().getIntExtra("provinceId", -1);
        selectedAreaIds = (CompanyProfileAreaIds) getIntent().getSerializableExtra("data");
        areaEntities = new ArrayList<>();
        // The adapter holds areaEntities, the same list that loadCities appends to.
        areaAdapter = new ListEntityAdapter(areaEntities, 2);
        areaAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(areaAdapter);
        loadCities();
    }

    @Override
    public void onPresenterReady() {

    }

    // Loads the cities of the selected province (area level "2")
    private void loadCities() {
        // Asks for the areas under provinceId at level "2". On success it parses the JSON into
        // Area objects and maps each one to a ListEntity row.
        HttpClientFactory.createService(this, "https://api.example", ApiService.class)
                .getAreas("" + provinceId, "2")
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
                            // Each city row also carries the province id as its root.
                            listEntity.setRootId(provinceId);
                            // Pre-checks the city whose id equals the saved city id. With no saved
                            // selection (null) nothing is checked.
                            if (selectedAreaIds != null && area.getAreaId() == selectedAreaIds.getCityId()) {
                                listEntity.setCheck(true);
                            }

                            areaEntities.add(listEntity);
                        }
                        areaAdapter.setData(areaEntities);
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
        // Single selection: after the loop only the tapped row is checked, so a stale pre-check
        // from loadCities is cleared.
        for (int i = 0; i < areaAdapter.getData().size(); i++) {
            ListEntity listEntity = areaAdapter.getData().get(i);
            if (i == position) {
                listEntity.setCheck(true);
            } else {
                listEntity.setCheck(false);
            }
        }

        areaAdapter.notifyDataSetChanged();

        // Every tap opens the district screen, passing the saved selection on so that its
        // districts can be pre-checked.
        DistrictActivity.start(this, provinceId, data.getId(), selectedAreaIds, 202);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled district screen leaves this one open for another choice. An OK result
        // carries provinceId, cityId, districtId and districtName as DistrictActivity set them.
        if (resultCode == RESULT_OK && requestCode == 202) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
