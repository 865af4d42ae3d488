/*
 * Shows and edits the schedule of construction stages for one build site, then saves it through
 * the presenter. A new site (no "flag" extra) starts with the nine default stages, each dated
 * today to tomorrow; an existing one loads its stages from the server by the "bid" id. Tapping a
 * stage opens the detail screen with request code 2, and the add button opens the add screen with
 * code 3. onActivityResult puts the returned stage back into the shared stages list by
 * clickedPosition or appends it. Saving derives the site's overall dates from the stages, numbers
 * the stages in list order and sends an add or edit request, and the screen closes on success.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.model.BaseModel;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.form.BuildSiteContract;
import com.teltedor.zqbang.branch.impl.BuildSitePresenter;
import com.teltedor.zqbang.branch.request.ConstructionAddRequest;
import com.teltedor.zqbang.branch.request.ConstructionEditRequest;
import com.teltedor.zqbang.branch.request.sub.BuildSite;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.DateUtil;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.teltedor.zqbang.view.adapter.ConstructionStagePlanAdapter;
import com.teltedor.zqbang.view.adapter.ItemDragCallback;
import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.utils.LogUtil;
import com.brasavik.common.view.BaseRecyclerAdapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ConstructionStagePlanActivity extends BaseActivity<BuildSitePresenter, BaseModel> implements BuildSiteContract.View, ConstructionStagePlanAdapter.OnDeleteListener, OnItemClickListener<BuildStageList> {
    private RecyclerView recyclerView;
    /**
     * The single list that the adapter, the dialogs and both save paths work on; each change is
     * followed by setData to redraw.
     */
    private List<BuildStageList> stages = new ArrayList<>();
    private ConstructionStagePlanAdapter stageAdapter;
    /**
     * Adapter position of the last tapped stage, kept so the detail screen's result can replace or
     * delete that entry.
     */
    private int clickedPosition;
    private int selectedPosition;
    private TextView editView;
    private BuildSite buildSite;
    private TextView tvSave;
    /**
     * Stage names used to build a new site's stages, in display order.
     */
    private List<String> defaultStageNames;
    private List<String> pendingNames;
    private List<String> pendingSections;
    private BuildStageList editingStage;
    private int pendingPosition;
    private int buildId;
    private ItemTouchHelper itemTouchHelper;
    private View addView;
    /**
     * Null for a new site. Any non-null value makes initData load stages from the server, but only
     * the value "edit" makes save send an edit request.
     */
    private String flag;
    private TextView tvEmpty;

    @Override
    public void onPresenterReady() {
        presenter.attach(this, model);
    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.stage_plan_toolbar);
        initBackButton();
        setToolbarTitle("排期计划");
        recyclerView = (RecyclerView) findViewById(R.id.construction_stage_plan_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //拖动和滑动
        itemTouchHelper = new ItemTouchHelper(new ItemDragCallback());
        editView = addRightTextButton("编辑");
        editView.setOnClickListener(view -> {
            // The adapter reports mode 1 while editing and 0 otherwise. Editing attaches the drag
            // helper and removes the item click listener, so dragging a row cannot also open its
            // detail screen; leaving edit mode detaches the helper and restores clicks.
            stageAdapter.toggleDeleteMode();
            int mode = stageAdapter.getDeleteMode();
            editView.setText(mode == 0 ? "编辑" : "保存");
            if (mode == 1) {
                itemTouchHelper.attachToRecyclerView(recyclerView);
                stageAdapter.setItemClickListener(null);
            } else {
                itemTouchHelper.attachToRecyclerView(null);
                stageAdapter.setItemClickListener(this);
            }
        });
        tvSave = (TextView) findViewById(R.id.construction_stage_plan_tv_save);
        tvEmpty = (TextView) findViewById(R.id.no_data);
        tvSave.setOnClickListener(view -> {
            boolean isEdit = "edit".equals(flag);
            if (isEdit) {
                saveStages();
                return;
            }
            // Without the "edit" flag, the site and all its stages go out in one add request, with
            // isEdit false.
            ConstructionAddRequest request = buildAddRequest();
            presenter.saveSite(model.toRequestBody(request), isEdit);
        });
        addView = findViewById(R.id.stage_plan_add);
        addView.setOnClickListener(view -> {
            // Request code 3 marks a new stage in onActivityResult.
            Intent intent = new Intent(this, ConstructionAddStageActivity.class);
            startActivityForResult(intent, 3);
        });
    }

    private void saveStages() {
        // An existing but empty schedule is refused here, so the edit path never sends zero
        // stages.
        if (stages != null && stages.size() == 0) {
            ToastUtil.showToast(this, "请至少保留一个阶段");
            return;
        }
        //更新buildSite的起始时间
        if (stages != null && stages.size() > 0) {
            //先复制列表(避免sortByDate修改成员数据源)
            ArrayList<BuildStageList> sortList = new ArrayList<>();
            // The on-screen order decides each stage's sort number further down, so only the copy
            // is reordered.
            sortList.addAll(stages);
            // After sorting, the first entry has the earliest start, with ties going to the
            // earlier end.
            sortByDate(sortList);
            //更改构建的起始时间
            String buildStartTime = sortList.get(0).getPlanStartDate();
            // The end date is the latest end of any stage. For example, stages (1 to 10) and
            // (2 to 3) give the range 1 to 10.
            String buildEndTime = Collections.max(sortList, (o1, o2) -> DateUtil.parseDate(o1.getPlanEndDate())
                    .compareTo(DateUtil.parseDate(o2.getPlanEndDate()))).getPlanEndDate();
            buildSite.setBuildStartTime(buildStartTime);
            buildSite.setBuildEndTime(buildEndTime);
        }
        //更新
        ConstructionEditRequest editRequest = new ConstructionEditRequest();
        // The edit request carries only the id, the manager id, the overall dates and the stages.
        editRequest.id = buildId;
        editRequest.pmId = String.valueOf(buildSite.getPmId());
        editRequest.buildStartTime = buildSite.getBuildStartTime();
        editRequest.buildEndTime = buildSite.getBuildEndTime();
        // Numbers the live list in place, so the objects sent are the same ones shown.
        assignSortOrder(stages);
        editRequest.buildStages = stages;
        presenter.saveSite(model.toRequestBody(editRequest), true);
    }

    /**
     * Sort numbers are 1-based and follow list order: three stages get 1, 2 and 3. A null list is
     * skipped.
     */
    private void assignSortOrder(List<BuildStageList> stages) {
        if (stages == null) return;
        for (int i = 0; i < stages.size(); i++) {

            stages.get(i).setSort(i + 1);
        }
    }

    @Override
    public void initData() {
        // The adapter is built on this fresh list, and every later change goes through this same
        // list.
        stages = new ArrayList<>();
        defaultStageNames = new ArrayList<>();
        pendingNames = new ArrayList<>();
        pendingSections = new ArrayList<>();
        stageAdapter = new ConstructionStagePlanAdapter(stages);
        stageAdapter.setItemClickListener(this);
        stageAdapter.setDeleteListener(this);
        recyclerView.setAdapter(stageAdapter);
        // In add mode the site must be present, since its dates are set below.
        buildSite = (BuildSite) getIntent().getSerializableExtra("buildSite");
        flag = getIntent().getStringExtra("flag");
        // The id defaults to 0 when the extra is missing.
        buildId = getIntent().getIntExtra("bid", 0);
        // Default names are loaded in both modes, but only the add path uses them.
        loadDefaultStages();
        if (flag != null) {
            //编辑-加载网络
            loadStages(buildId);
        } else {
            //新增-加载本地
            String startDate = DateUtil.today();
            // Every default stage gets the same one-day range, today to tomorrow, until the user
            // edits each one.
            String endDate = DateUtil.dateAfterDays(1);//默认值
            //构建起止时间
            buildSite.setBuildStartTime(startDate);
            buildSite.setBuildEndTime(endDate);
            createStages(startDate, endDate);
        }
    }

    protected void refreshAdapter() {
        // An empty list is not pushed to the adapter.
        if (stages != null && stages.size() > 0)
            stageAdapter.setData(stages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, such as a back press from the child screen, change nothing.
        if (resultCode == RESULT_OK) {
            String flag = data.getStringExtra("flag");
            if ("delete".equals(flag)) {
                //删除
                stages.remove(clickedPosition);
                stageAdapter.setData(stages);
                return;
            }
            editingStage = (BuildStageList) data.getSerializableExtra("buildStageList");
            // Code 3 comes from the add button and appends. Any other OK result is taken as an
            // edit of the tapped stage and replaces it.
            if (requestCode == 3) {
                //新增
                stages.add(editingStage);
            } else {
                //更新
                stages.set(clickedPosition, editingStage);
            }
            stageAdapter.setData(stages);

        }
    }

    private void sortByDate(List<BuildStageList> sortList) {
        // Orders by start date, then by end date when the start strings match. For example, stages
        // (3 to 5) and (3 to 4) share a start, so (3 to 4) comes first. Both dates go through
        // DateUtil.parseDate, so each stage needs both of them set.
        Collections.sort(sortList, (o1, o2) -> {
            Date startDate1 = DateUtil.parseDate(o1.getPlanStartDate());
            Date startDate2 = DateUtil.parseDate(o2.getPlanStartDate());
            String startTime1 = o1.getPlanStartDate();
            String startTime2 = o2.getPlanStartDate();
            if (!startTime1.equals(startTime2)) return startDate1.compareTo(startDate2);
            LogUtil.e("开始时间相同");
            Date endDate1 = DateUtil.parseDate(o1.getPlanEndDate());
            Date endDate2 = DateUtil.parseDate(o2.getPlanEndDate());
            return endDate1.compareTo(endDate2);
        });
    }

    @Override
    public void onItemClick(View view, int position, BuildStageList data) {
        // Remember the position before leaving, so the result can be matched to this stage.
        clickedPosition = position;
        Intent intent = new Intent(this, ConstructionStageDetailActivity.class);
        intent.putExtra("buildStageList", data);
        // Request code 2 marks an edit in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private ConstructionAddRequest buildAddRequest() {
        ConstructionAddRequest request = new ConstructionAddRequest();
        //更新buildSite的起始时间
        if (stages != null && stages.size() > 0) {
            //先复制列表(避免sortByDate修改成员数据源)
            ArrayList<BuildStageList> sortList = new ArrayList<>();
            sortList.addAll(stages);
            sortByDate(sortList);
            //更改构建的起始时间
            String buildStartTime = sortList.get(0).getPlanStartDate();
            // Same range rule as the edit path: the overall end is the latest end of any stage.
            String buildEndTime = Collections.max(sortList, (o1, o2) -> DateUtil.parseDate(o1.getPlanEndDate())
                    .compareTo(DateUtil.parseDate(o2.getPlanEndDate()))).getPlanEndDate();
            buildSite.setBuildStartTime(buildStartTime);
            buildSite.setBuildEndTime(buildEndTime);
        }
        request.setBuildSite(buildSite);
        // Stages are numbered from 1 in on-screen order before being attached to the request.
        assignSortOrder(stages);
        request.setBuildStageList(stages);
        //生成
        return request;
    }

    private void createStages(String startDate, String endDate) {
        // Stages follow the order of defaultStageNames; these names are also the keys of the
        // detail screen's preset table.
        for (int i = 0; i < defaultStageNames.size(); i++) {
            BuildStageList buildStageList = new BuildStageList();
            buildStageList.setName(defaultStageNames.get(i));
            buildStageList.setPlanStartDate(startDate);
            buildStageList.setPlanEndDate(endDate);
            stages.add(buildStageList);
        }
        stageAdapter.setData(stages);
    }

    private void loadDefaultStages() {
        defaultStageNames.add("装修准备");
        defaultStageNames.add("拆改工程");
        defaultStageNames.add("水电工程");
        defaultStageNames.add("木工工程");
        defaultStageNames.add("泥瓦工程");
        defaultStageNames.add("油漆工程");
        defaultStageNames.add("安装工程");
        defaultStageNames.add("验收交付");
        defaultStageNames.add("入住使用");
    }


    @Override
    public void onSuccess() {
        // A new site goes on to the case list, while an edited one reports OK to its caller. Both
        // paths close this screen.
        if (flag == null) startActivity(new Intent(this, ConstructionCaseActivity.class));
        else setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDelete(View view, int position, BuildStageList data) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除？")
                .setPositiveButton("确认", (dialog, which) -> {
                    // The position is the one captured when the delete icon was tapped.
                    stages.remove(position);
                    stageAdapter.setData(stages);
                })
                .setNegativeButton("取消", (dialogInterface, i) -> {
                })
                .create()
                .show();
    }

    private void loadStages(int buildId) {
        HttpClientFactory.createService(this, "https://api.example", ApiService.class)
                .getFullStages(buildId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String s) {
                        // When no stages come back, the edit, add and save controls and the list
                        // are hidden and only the empty view shows, so nothing can be saved.
                        recyclerView.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                        List<BuildStageList> temp = JsonUtil.listFromJson(s, BuildStageList.class);
                        if (temp == null ||  temp.isEmpty()) {
                            editView.setVisibility(View.GONE);
                            addView.setVisibility(View.GONE);
                            tvSave.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // Server stages are appended to the shared list that the adapter
                            // holds.
                            stages.addAll(temp);
                            refreshAdapter();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        // On failure the list stays as it was and only a toast shows.
                        ToastUtil.showToast(context, message);
                    }
                });
    }

    /**
     * These presenter callbacks need no action on this screen.
     */
    @Override
    public void onResult(String method) {

    }

    @Override
    public void onDeleted() {

    }

    @Override
    public void onUploaded(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_stage_plan;
    }
}
