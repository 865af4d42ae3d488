/*
 * Shows one design case, loaded by the "id" intent extra, as a cover image, descriptive fields and
 * a list of image groups. The loaded detail, its id and its product name are kept in fields. The
 * poster button passes the detail to PosterActivity, and the share menu builds a link from the id
 * and the stored company id. Until the load succeeds, these fields hold null and 0.
 */
package com.teltedor.zqbang.branch.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.model.sub.DesignCaseDetailTypeListItem;
import com.teltedor.zqbang.refactor.entity.DesignDetailWrapper;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.teltedor.zqbang.view.adapter.DesignCaseDetailAdapter;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class DesignCaseDetailActivity extends BaseActivity {
    private RecyclerView detailRecycler;
    private ImageView coverImage;
    private TextView styleText, houseTypeText, cityText, locationText, areaText, descriptionText, shareText;
    private RelativeLayout posterLayout;
    private List<DesignCaseDetailTypeListItem> items;
    private DesignCaseDetailAdapter itemAdapter;
    /**
     * Whole loaded case, passed to PosterActivity when the poster area is tapped.
     */
    DesignDetailWrapper detail;
    private ShareMenu shareHelper;
    private String productName;
    /**
     * Case id from the loaded detail, used in the share link.
     */
    private int caseId;


    private View.OnClickListener posterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PosterActivity.startForDesign(DesignCaseDetailActivity.this, detail);
        }
    };

    private ShareMenu.MenuClickListener shareClickListener = new ShareMenu.MenuClickListener() {
        @Override
        public void onClick(View v) {
            // The link combines the companyId preference (-1 when unset) with the loaded case id.
            // The product name becomes the share title, and the menu is closed after sharing.
            String url = "http://api.example/bcard/#/caseDetail?cId=" + ZqbPreferences.getInt(DesignCaseDetailActivity.this, "companyId", -1) + "&id=" + caseId + "&hf=0";
            LogUtil.e("url===>" + url);
            shareHelper.share(url, R.mipmap.ic_logo, productName, "这个设计方案很赞哦");

            shareHelper.dismiss();
        }
    };

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.design_case_detail_toolbar);
        initBackButton();
        setToolbarTitle("设计详情");

        coverImage = (ImageView) findViewById(R.id.design_case_detail_iv_root);
        styleText = (TextView) findViewById(R.id.design_case_detail_tv_style);
        houseTypeText = (TextView) findViewById(R.id.design_case_detail_tv_house_type);
        cityText = (TextView) findViewById(R.id.design_case_detail_tv_city);
        areaText = (TextView) findViewById(R.id.design_case_detail_tv_area);
        locationText = (TextView) findViewById(R.id.design_case_detail_tv_locate);
        descriptionText = (TextView) findViewById(R.id.design_case_detail_tv_description);
        posterLayout = (RelativeLayout) findViewById(R.id.poster_rr);
        shareText = (TextView) findViewById(R.id.design_case_detail_tv_share);
        shareText.setOnClickListener(view -> {
            // Opens the share menu; the share itself happens in shareClickListener.
            shareHelper.show();
        });
        posterLayout.setOnClickListener(posterClickListener);
        detailRecycler = (RecyclerView) findViewById(R.id.design_case_detail_recyclerview);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecycler.setLayoutManager(ll);
        detailRecycler.setNestedScrollingEnabled(false);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setFocusable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_design_case_detail;
    }

    @Override
    public void initData() {
        items = new ArrayList<>();
        shareHelper = new ShareMenu(this);
        shareHelper.setListener(shareClickListener);

        itemAdapter = new DesignCaseDetailAdapter(items);
        detailRecycler.setAdapter(itemAdapter);
        detailRecycler.setNestedScrollingEnabled(false);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setFocusable(false);
        loadDetail();
    }

    /**
     * 获取数据
     */
    private void loadDetail() {
        // The id is read as a string extra and passed to the detail request unchanged.
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        ApiService apiService = HttpClientFactory.createService(this, "https://api.example", ApiService.class);
        apiService.getDesignProductionDetail(id).compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new CompositeDisposable()) {
                    @Override
                    public void onSuccess(String result) {

                        DesignDetailWrapper detailWrapper = JsonUtil.fromJson(result, DesignDetailWrapper.class);
                        // Kept for the poster and share actions, which read these fields later.
                        detail = detailWrapper;
                        caseId = detailWrapper.getId();
                        productName = detailWrapper.getProductName();
                        ImageLoader.getInstance().loadImage(detailWrapper.getProductCover(), R.mipmap.bg_default_loading, coverImage);
                        styleText.setText(detailWrapper.getDecorationStyle());
                        houseTypeText.setText(detailWrapper.getDecorationHouseType());
                        StringBuilder sb = new StringBuilder();
                        // Province, city and district are joined with two spaces between each
                        // part.
                        sb.append(detailWrapper.getProjectProvince()).append("  ").append(detailWrapper.getProjectCity())
                                .append("  ").append(detailWrapper.getProjectDistrict());
                        cityText.setText(sb);
                        locationText.setText(detailWrapper.getProjectVillage());
                        // The area is shown with "m²" appended.
                        areaText.setText(detailWrapper.getDecorationHouseArea() + "m²");
                        // When the reply has no image groups, the adapter keeps its current,
                        // initially empty, list.
                        if (detailWrapper.getDesignProductionImageTypesList() != null &&
                                !detailWrapper.getDesignProductionImageTypesList().isEmpty()) {
                            itemAdapter.setNewData(detailWrapper.getDesignProductionImageTypesList());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String message) {
                        // On failure only a toast appears, and the fields keep their earlier
                        // values.
                        ToastUtil.showToast(context, message);
                    }
                });
    }

    @Override
    public void onPresenterReady() {

    }
}
