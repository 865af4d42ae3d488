/*
 * Shows one construction site's details and stage list, loaded by the id taken from the launching
 * intent's "id" extra. loadDetail fetches the detail and parses it into buildSite, the header
 * views and a fresh stage list. It also counts diaries across all stages to style the post button,
 * then hands the list to the adapter. It runs at start, on pull-to-refresh, after an audit
 * submission and after OK results from the setting, diary and stage-plan screens. Clicks open
 * related screens with buildSite or caseId, submit the site for audit, share a link built from
 * companyId and caseId, or call ownerTel once CALL_PHONE is granted.
 */
package com.teltedor.zqbang.branch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseRefreshActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.model.sub.BuildSite;
import com.teltedor.zqbang.branch.model.sub.StageDetail;
import com.teltedor.zqbang.branch.model.sub.StageDetails;
import com.teltedor.zqbang.entity.BuildSiteDetail;
import com.teltedor.zqbang.refactor.adapter.ConstructionDetailAdapter;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class ConstructionCaseDetailActivity extends BaseRefreshActivity implements View.OnClickListener {
    private TextView buildNameView, locateView, addressView, postView, writeDiaryView, pmView;
    private ImageView coverView, shareView;
    private LinearLayout callLayout;
    /**
     * Read from the "id" extra, with -1 if it is absent, and used for the detail and audit
     * requests, the share link and the stage-plan extra.
     */
    private int caseId;
    /**
     * Set only when loadDetail succeeds; the call and share actions read whatever the last
     * successful load stored.
     */
    private String ownerTel, companyId;
    private List<StageDetail> stageDetails;
    private ConstructionDetailAdapter stageAdapter;
    private ShareMenu shareMenu;
    /**
     * Total diaries across all stages, reset to zero and recounted on each load.
     */
    private int diaryCount = 0;
    /**
     * Starts as an empty instance, so the poster, setting and post actions have an object before
     * the first load; each successful load replaces it.
     */
    private BuildSite buildSite = new BuildSite();
    /**
     * Keeps the most recently loaded stage list for the write-diary check.
     */
    private StageDetails stageDetailsHolder = new StageDetails();
    /**
     * Holds the detail request; disposed when the screen is destroyed, so a late answer does not
     * reach its views.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    private ShareMenu.MenuClickListener shareListener = new ShareMenu.MenuClickListener() {
        @Override
        public void onClick(View view) {
            // The link carries companyId and caseId. The share title is the build name currently
            // shown, and the menu is dismissed after sharing.
            String url = "http://service.example/bcard/#/siteDetail?cId=" + companyId + "&id=" + caseId + "&hf=0";
            shareMenu.share(url, R.mipmap.ic_logo, buildNameView.getText().toString(), "这个工地很不错，分享给你");
            shareMenu.dismiss();
        }
    };

    @Override
    public void initListeners() {
        // Points the toolbar field at this layout's own toolbar before the back button, title and
        // share button are added.
        toolbar = (Toolbar) findViewById(R.id.construction_detail_toolbar);
        initBackButton();
        setToolbarTitle("工程详情");
        shareView = addRightImageButton(R.mipmap.icon_share_white);
        // shareMenu is created in initData, so this lambda relies on initData having run before
        // any tap.
        shareView.setOnClickListener(v -> shareMenu.show());
        writeDiaryView = (TextView) findViewById(R.id.construction_detail_tv_write_diary);
        buildNameView = (TextView) findViewById(R.id.include_construction_detail_tv_build_name);
        locateView = (TextView) findViewById(R.id.include_construction_detail_tv_build_locate);
        addressView = (TextView) findViewById(R.id.include_construction_detail_tv_build_address);
        coverView = (ImageView) findViewById(R.id.include_construction_detail_iv_case);
        callLayout = (LinearLayout) findViewById(R.id.include_construction_detail_ll_call);
        pmView = (TextView) findViewById(R.id.include_construction_detail_tv_pm);
        findViewById(R.id.include_construction_detail_tv_invite).setOnClickListener(this);
        findViewById(R.id.include_construction_detail_tv_follow).setOnClickListener(this);
        findViewById(R.id.include_construction_detail_tv_setting).setOnClickListener(this);
        findViewById(R.id.include_construction_detail_tv_stage).setOnClickListener(this);
        postView = (TextView) findViewById(R.id.include_construction_detail_tv_post);
        postView.setOnClickListener(this);
        findViewById(R.id.poster_rr).setOnClickListener(this);
        callLayout.setOnClickListener(this);
        writeDiaryView.setOnClickListener(this);
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_case_detail;
    }

    @Override
    public void initData() {
        stageDetails = new ArrayList<>();
        shareMenu = new ShareMenu(this);
        shareMenu.setListener(shareListener);
        stageAdapter = new ConstructionDetailAdapter(stageDetails, this);
        // getIntExtra returns -1 when the "id" extra is missing.
        if (getIntent() != null) {
            caseId = getIntent().getIntExtra("id", -1);
        }
        stageDetails.clear();
        loadDetail();
        // The detail is a single page, so only pull-to-refresh stays on.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setAdapter(stageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_construction_detail_tv_invite:
                startActivity(new Intent(this, ConstructionInviteFollowActivity.class));
                break;
            case R.id.include_construction_detail_tv_follow:
                showToast("暂未开放");
                break;
            case R.id.poster_rr:
                // Passes the current buildSite, which is the empty initial instance until a load
                // succeeds.
                PosterActivity.startForSite(this, buildSite);
                break;
            case R.id.include_construction_detail_tv_setting:
                Intent intent = new Intent(this, ConstructionSettingActivity.class);
                intent.putExtra("buildSite", buildSite);
                // Request code 9 is shared with the write-diary screen; an OK result reloads the
                // detail.
                startActivityForResult(intent, 9);
                break;
            case R.id.construction_detail_tv_write_diary:
                boolean noStageDetail = stageDetailsHolder.getStageDetailList() == null || stageDetailsHolder.getStageDetailList().isEmpty();
                // Writing a diary needs at least one stage, and the first stage must have a
                // stageId. For example, a list whose first stage has a null stageId shows the
                // toast and opens nothing.
                boolean stageDetailIsNull = noStageDetail || stageDetailsHolder.getStageDetailList().get(0).getStageId() == null;
                if (noStageDetail || stageDetailIsNull) {
                    ToastUtil.showToast(this, "请在PC端进行操作");
                    return;
                }
                Intent intent1 = new Intent(this, ConstructionWriteDiaryActivity.class);
                intent1.putExtra("buildSiteId", buildSite.getId());
                startActivityForResult(intent1, 9);
                break;
            case R.id.include_construction_detail_tv_stage:
                if (buildSite == null) {
                    showToast("数据异常,请检查网络");
                    return;
                }
                Intent intent2 = new Intent(this, ConstructionStagePlanActivity.class);
                // Builds a request-side BuildSite that carries only pmId; the site id goes
                // separately as "bid", and the result comes back under code 7.
                com.teltedor.zqbang.branch.request.sub.BuildSite buildSite2 = new com.teltedor.zqbang.branch.request.sub.BuildSite();
                buildSite2.setPmId(buildSite.getPmId());
                intent2.putExtra("buildSite", buildSite2);
                intent2.putExtra("flag", "edit");
                intent2.putExtra("bid", caseId);
                startActivityForResult(intent2, 7);
                break;
            case R.id.include_construction_detail_tv_post:
                showPostDialog();
                break;
            case R.id.include_construction_detail_ll_call:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Code 666 leads to onRequestPermissionsResult, which places the call itself
                    // once permission is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 666);
                } else {
                    AppUtil.dialPhone(this, ownerTel);
                }
                break;
            default:
                break;
        }
    }

    private void showPostDialog() {
        // Counts as already submitted when auditStatus is non-empty and is neither "NOT_SUBMIT"
        // nor "FAILED". For example, null, "" or "FAILED" allow a new submission, and any other
        // value shows the refusal dialog.
        if (!TextUtils.isEmpty(buildSite.getAuditStatus()) && !"NOT_SUBMIT".equals(buildSite.getAuditStatus()) && !"FAILED".equals(buildSite.getAuditStatus())) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("您已投稿，不能重复提交！").create();
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
                alertDialog.dismiss();
            });
            alertDialog.show();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("投稿后，您的工地案例将会展示在云居装修平台，让更多人看到。请选择是否确定投稿？").create();
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", (dialog, which) -> {
                submitToServer();
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "否", (dialog, which) -> {
                alertDialog.dismiss();
            });
            alertDialog.show();
        }
    }

    private void submitToServer() {
        HttpClientFactory.createService(this, "https://service.example", ApiService.class).
                auditBuildSite("" + caseId).compose(SchedulerTransformers.ioToMain()).subscribe(new LoadingApiObserver<String>(this, new CompositeDisposable()) {
            @Override
            public void onSuccess(String result) {
                // Reloading picks up the new audit status, so a later tap on post shows the
                // already-submitted dialog.
                loadDetail();
                AlertDialog alertDialog = new AlertDialog.Builder(ConstructionCaseDetailActivity.this).setMessage("您已投稿成功！").create();
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
                    alertDialog.dismiss();
                });
                alertDialog.show();
            }

            @Override
            public void onFailure(Throwable e, String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK results for codes 9 and 7 both reload; because the reload replaces the list
        // asynchronously, clearing before or after the call makes no difference to the new data.
        // Result code 8 closes this screen whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9) {
                stageDetails.clear();
                loadDetail();
            } else if (requestCode == 7) {
                loadDetail();
                stageDetails.clear();
            }
        } else if (resultCode == 8) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles every grant result, whatever the request code. A granted entry calls ownerTel
        // directly through ACTION_CALL, and a denied entry shows the permission dialog.
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + ownerTel));
                startActivity(intent);
            } else {
                AppUtil.showPermissionDialog(ConstructionCaseDetailActivity.this);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadDetail() {
        HttpClientFactory.createService(this, "https://service.example", ApiService.class).
                getBuildSiteDetail(caseId).compose(SchedulerTransformers.ioToMain()).
                subscribe(new HttpObserver(this, disposables) {
                    @Override
                    public void onSuccess(String result) {
                        BuildSiteDetail buildSiteDetail = JsonUtil.fromJson(result, BuildSiteDetail.class);
                        // Round-trips the entity's site through JSON to convert it into the model
                        // BuildSite type that the click handlers use.
                        buildSite = JsonUtil.fromJson(JsonUtil.toJson(buildSiteDetail.getBuildSite()), BuildSite.class);
                        Glide.with(ConstructionCaseDetailActivity.this).load(buildSite.getBuildCover()).into(coverView);
                        ownerTel = buildSiteDetail.getBuildSite().getOwnerTel();
                        buildNameView.setText(buildSiteDetail.getBuildSite().getBuildName());
                        companyId = buildSiteDetail.getBuildSite().getCompanyId();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(buildSiteDetail.getBuildSite().getProjectProvince());
                        stringBuilder.append(" ");
                        stringBuilder.append(buildSiteDetail.getBuildSite().getProjectCity());
                        stringBuilder.append(" ");
                        String district = buildSiteDetail.getBuildSite().getProjectDistrict();
                        // The district is left out when it is null or the literal text "null". For
                        // example, province "A", city "B" and a null district give "A B " with a
                        // trailing space.
                        if (district != null && !"null".equals(district))
                            stringBuilder.append(district);
                        locateView.setText(stringBuilder);
                        addressView.setText(buildSiteDetail.getBuildSite().getProjectDetailedAddress());
                        // A site may have no owner name; the label is then left empty.
                        String ownerName = buildSiteDetail.getBuildSite().getOwnerName();
                        pmView.setText(ownerName == null ? "" : ownerName.trim());
                        // Replaces the list object the adapter was built with, so clearing it
                        // elsewhere affects only the list from this call; setNewData below passes
                        // the new list.
                        stageDetails = JsonUtil.listFromJson(JsonUtil.toJson(buildSiteDetail.getStageDetails()), StageDetail.class);
                        stageDetailsHolder.setStageDetailList(stageDetails);
                        diaryCount = 0;
                        // Stages with 1 diary, a null list and 2 diaries give a diaryCount of 3,
                        // which turns on the highlighted style.
                        for (StageDetail stageDetail : stageDetails) {
                            if (stageDetail.getBuildDiaryList() != null && !stageDetail.getBuildDiaryList().isEmpty()) {
                                diaryCount += stageDetail.getBuildDiaryList().size();
                            }
                        }

                        // The post button stays clickable in both styles; only its text colour and
                        // top icon change, and showPostDialog decides whether a submission is
                        // allowed.
                        postView.setClickable(true);
                        postView.setEnabled(true);
                        // The post button is shown highlighted only once at least two diaries exist
                        if (diaryCount < 2) {
                            postView.setTextColor(ContextCompat.getColor(ConstructionCaseDetailActivity.this, R.color.colorTextBlackLight8080));
                            Drawable drawable = ContextCompat.getDrawable(ConstructionCaseDetailActivity.this, R.mipmap.icon_submission_h);
                            // setCompoundDrawables draws using the drawable's own bounds, so
                            // without setting them to its minimum size the icon would have zero
                            // size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            postView.setCompoundDrawables(null, drawable, null, null);
                        } else {
                            postView.setTextColor(ContextCompat.getColor(ConstructionCaseDetailActivity.this, R.color.color_primary));
                            Drawable drawable = ContextCompat.getDrawable(ConstructionCaseDetailActivity.this, R.mipmap.icon_submission);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            postView.setCompoundDrawables(null, drawable, null, null);
                        }
                        // Passes the newly parsed list, because the field no longer refers to the
                        // list the adapter was built with.
                        stageAdapter.setNewData(stageDetails);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Throwable e, String message) {
                        ToastUtil.showToast(context, message);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void onRefresh(RefreshLayout refreshlayout) {
        // Clears the list the field refers to before fetching again; finishRefresh is called from
        // either observer branch.
        stageDetails.clear();
        loadDetail();
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshlayout) {

    }

    @Override
    protected void onDestroy() {
        // Disposing first keeps a pending detail reply from updating views after the screen is
        // gone.
        disposables.dispose();
        super.onDestroy();
    }

}
