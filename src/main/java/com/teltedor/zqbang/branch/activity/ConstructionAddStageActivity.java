/*
 * Collects one construction stage: a name, planned start and end dates from a date-only picker,
 * and a list of unique tags added through an input dialog and removed by tapping. pickTarget
 * decides whether a picked date becomes the start or the end, and each pick is written into both
 * the label and stageList at once. Save requires the name and both dates, rejects an end before
 * the start, then adds the name and tags to stageList and returns it as the "buildStageList"
 * extra.
 */
package com.teltedor.zqbang.branch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;
import com.teltedor.zqbang.branch.request.sub.Sections;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.DateUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConstructionAddStageActivity extends BaseActivity implements View.OnClickListener {

    private TagFlowLayout tagFlowLayout;
    private EditText stageNameEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView addTagView;
    private TextView saveView;
    private TimePickerView timePicker;
    /**
     * Set just before timePicker.show. The picker callback reads it to decide which date a pick
     * sets.
     */
    private String pickTarget;
    private Dialog tagDialog;
    /**
     * Dates are written here on every pick; the name and sections are added only on save.
     */
    private BuildStageList stageList;
    private List<Sections> sectionList;
    /**
     * Backs the flow layout's adapter. Each add or remove must be followed by notifyDataChanged to
     * redraw the tags.
     */
    private List<String> tagList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_construction_add_stage;
    }

    /**
     * This screen has no presenter, so there is nothing to attach.
     */
    @Override
    public void onPresenterReady() {

    }

    @Override
    public void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.stage_add_toolbar);
        initBackButton();
        setToolbarTitle("新增阶段");
        saveView = (TextView) findViewById(R.id.stage_add_tv_save);
        startTimeView = (TextView) findViewById(R.id.stage_add_tv_start_time);
        endTimeView = (TextView) findViewById(R.id.stage_add_tv_end_time);
        addTagView = (TextView) findViewById(R.id.stage_add_tv_add);
        stageNameEdit = (EditText) findViewById(R.id.stage_add_tv_stage_name);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.stage_add_flow_layout);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        addTagView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        stageList = new BuildStageList();
        sectionList = new ArrayList<>();
        tagList = new ArrayList<>();

        // The adapter keeps a reference to tagList, so changes to the list show up after
        // notifyDataChanged.
        tagFlowLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(tagList) {
            @Override
            public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String s) {
                TextView tagButton = (TextView) LayoutInflater.from(ConstructionAddStageActivity.this)
                        .inflate(R.layout.item_stage_detail_section1, tagFlowLayout, false);
                tagButton.setText(s);
                return tagButton;
            }
        });
        // Tapping a tag removes it
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent) {
                String tagName = tagList.get(position);
                // Removal is by value. isValidTag keeps tags unique, so this removes exactly the
                // tapped one.
                tagList.remove(tagName);
                tagFlowLayout.getAdapter().notifyDataChanged();
                // Returning true marks the tap as handled.
                return true;
            }
        });
        initTimePicker();
        initTagDialog();
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before any dialog or picker opens over the screen.
        AppUtil.hideKeyboardIfOpen(this);
        switch (view.getId()) {
            case R.id.stage_add_tv_add:
                tagDialog.show();
                break;
            case R.id.stage_add_tv_save:
                TextView[] editTexts = new TextView[]{stageNameEdit, startTimeView, endTimeView};
                if (AppUtil.hasEmptyTextView(editTexts)) {
                    showToast("信息填写不完善");
                } else {
                    String endDate = endTimeView.getText().toString();
                    String startDate = startTimeView.getText().toString();
                    // Both texts were written in DateUtil.DATE_FORMAT by the picker, which
                    // DateUtil then compares.
                    if (DateUtil.isEndBeforeStart(endDate, startDate)) {
                        showToast("结束时间不能在开始时间之前");
                        return;
                    }
                    stageList.setName(stageNameEdit.getText().toString());
                    // The tags become the stage's sections; an empty tag list is allowed.
                    stageList.setSectionsWithString(tagList);
                    Intent intent = new Intent();
                    intent.putExtra("buildStageList", stageList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.stage_add_tv_end_time:
                // pickTarget must be set before show, since the select callback branches on it.
                pickTarget = "结束日期";
                timePicker.show();
                break;
            case R.id.stage_add_tv_start_time:
                pickTarget = "开始日期";
                timePicker.show();
                break;
            default:
                break;
        }
    }

    private void initTimePicker() {
        Calendar nowDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 12, 31);
        // The picker shows only year, month and day, and it opens on today. A pick is formatted
        // with DateUtil.DATE_FORMAT. Any pickTarget other than the start label is treated as the
        // end date.
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(ConstructionAddStageActivity.this, (date, v) -> {
            if (pickTarget.equals("开始日期")) {
                String startTime = DateUtil.format(DateUtil.DATE_FORMAT, date);
                stageList.setPlanStartDate(startTime);
                startTimeView.setText(startTime);
            } else {
                String endDate1 = DateUtil.format(DateUtil.DATE_FORMAT, date);
                stageList.setPlanEndDate(endDate1);
                endTimeView.setText(endDate1);
            }
        }).setTitleText(pickTarget)
                .setTitleColor(Color.BLACK)
                .setDividerColor(Color.LTGRAY)
                .setLineSpacingMultiplier(2.0f)
                .setDate(nowDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_picker_view_custom_date, v -> {
                    // In the custom layout, finish calls returnData, which fires the select
                    // callback, and then dismisses. Cancel only dismisses, so no date is set.
                    TextView tvFinishDate = (TextView) v.findViewById(R.id.tv_finish);
                    TextView imgCancel = (TextView) v.findViewById(R.id.iv_cancel);
                    tvFinishDate.setOnClickListener((view) -> {
                        timePicker.returnData();
                        timePicker.dismiss();
                    });
                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timePicker.dismiss();
                        }
                    });
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.colorTextBlackLight))
                .build();
    }

    private void initTagDialog() {
        tagDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.input_alert_title);
        title.setText("请输入标签名称");
        EditText editText = (EditText) view.findViewById(R.id.input_alert_et_psw);
        Button buttonYes = (Button) view.findViewById(R.id.input_alert_bt_yes);
        Button buttonNo = (Button) view.findViewById(R.id.input_alert_bt_no);
        // The tag is added, and the dialog closed, only when valid. An empty or duplicate entry
        // keeps the dialog open with its text for editing.
        buttonYes.setOnClickListener((view1) -> {
            String content = editText.getText().toString().trim();
            if (isValidTag(content)) {
                tagDialog.dismiss();
                editText.setText("");
                tagList.add(content);
                tagFlowLayout.getAdapter().notifyDataChanged();
            }
        });
        buttonNo.setOnClickListener((view2) -> {
            // Clears the text so the next opening of the dialog starts empty.
            editText.setText("");
            tagDialog.dismiss();
        });
        tagDialog.setContentView(view);
        tagDialog.setCancelable(true);
        tagDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The tag is checked after trimming. Empty text fails, and an exact duplicate fails, so "Tile"
     * and "tile" can both be added.
     */
    private boolean isValidTag(String newTag) {
        if (TextUtils.isEmpty(newTag)) {
            showToast("请输入内容");
            return false;
        }
        if (tagList != null && tagList.indexOf(newTag) >= 0) {
            showToast("标签重复，请重新命名");
            return false;
        }
        return true;
    }
}
