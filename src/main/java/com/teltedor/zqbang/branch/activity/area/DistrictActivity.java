/*
 * Last step of the area picker. It lists the districts of the given city and pre-checks those
 * whose ids appear in the saved comma-separated district list. The toolbar save button gathers
 * every checked row through getCheckedDistricts and returns the joined ids and names with the
 * province and city ids as RESULT_OK. The result passes back through CityActivity and
 * ProvinceActivity to the first caller. If no row is checked, save does nothing and the screen
 * stays open.
 */
package com.teltedor.zqbang.branch.activity.area;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.List;

public class DistrictActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<ListEntity> {

    private RecyclerView recyclerView;
    private ListEntityAdapter districtAdapter;
    private List<ListEntity> districtEntities;
    private int provinceId;
    private int cityId;
    private TextView saveButton;
    private CompanyProfileAreaIds selectedIds;

    /**
     * provinceId and cityId are passed as ints; "data" holds the saved selection used for
     * pre-checking.
     */
    public static void start(Activity activity, int provinceId, int cityId, CompanyProfileAreaIds selectedIds, int requestCode) {
        Intent intent = new Intent(activity, DistrictActivity.class);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("data", selectedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_district;
    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("地区");
        // addRightTextButton returns the toolbar text view, which serves as the save button.
        saveButton = addRightTextButton("保存");
        saveButton.setOnClickListener(saveClickListener);
        recyclerView = (RecyclerView) findViewById(R.id.district_recycler_view);
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("tag1111","aaaa");
            String[] strings = getCheckedDistricts();
            // null means no district is checked, so nothing is returned and the screen stays open.
            if (strings == null) return;
            Intent data = new Intent();
            data.putExtra("provinceId",provinceId);
            data.putExtra("cityId",cityId);
            // districtId and districtName are Strings of joined values such as "11,14" and "A,B",
            // unlike the int province and city extras.
            data.putExtra("districtId",strings[0]);
            data.putExtra("districtName",strings[1]);
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    };

    @Override
    public void initData() {
        provinceId = getIntent().getIntExtra("provinceId", -1);
        cityId = getIntent().getIntExtra("cityId", -1);
        selectedIds = (CompanyProfileAreaIds) getIntent().getSerializableExtra("data");
        districtEntities = new ArrayList<>();
        districtAdapter = new ListEntityAdapter(districtEntities);
        districtAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(districtAdapter);
        loadDistricts();
    }

    // Returns the comma-joined ids and names of the checked districts, or null if none is checked
    private String[] getCheckedDistricts() {
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        String[] strings = null;
        int count = 0;
        // Reads the isCheck flags from the adapter's current data, so the result reflects the rows
        // as they are at save time.
        for (ListEntity listEntity : districtAdapter.getData()) {
            if (listEntity.isCheck()) {
                count ++;
                idBuilder.append(listEntity.getId());
                idBuilder.append(",");
                nameBuilder.append(listEntity.getText());
                nameBuilder.append(",");
            }
        }
        // The trailing comma is removed only when something was appended; deleteCharAt on an empty
        // builder would throw. Checked ids 11 and 14 become "11,14," and then "11,14".
        if (count > 0) {
            idBuilder.deleteCharAt(idBuilder.length()-1);
            nameBuilder.deleteCharAt(nameBuilder.length()-1);
        }
        // With nothing checked the builders are empty and strings is still null.
        if (TextUtils.isEmpty(idBuilder) || TextUtils.isEmpty(nameBuilder)) {
            return strings;
        }
        strings = new String[]{idBuilder.toString(),nameBuilder.toString()};
        return strings;
    }

    @Override
    public void onPresenterReady() {

    }

    private void loadDistricts() {
        HttpClientFactory.createService(this, "https://api.example", ApiService.class)
                .getAreas("" + cityId, "3")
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
                            if (selectedIds != null){
                                // A saved value "11,14" splits into ["11", "14"]. Area id 14 is
                                // compared as the string "14", so it matches and its row is
                                // pre-checked.
                                String[] districtIds = TextUtils.split(selectedIds.getDistrictIds(), ",");
                                if (Arrays.asList(districtIds).contains(area.getAreaId()+"")) {
                                    listEntity.setCheck(true);
                                }
                            }
                            districtEntities.add(listEntity);
                        }
                        // The adapter is handed the same list it was built with, after the rows
                        // are appended.
                        districtAdapter.setData(districtEntities);
                    }

                    @Override
                    public void onFailure(Throwable t, String s) {
                        ToastUtil.showToast(context, s);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, ListEntity data) {
    }
}
