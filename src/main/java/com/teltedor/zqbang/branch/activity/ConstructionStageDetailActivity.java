/*
 * Lets the user edit one construction stage that arrives under the "buildStageList" extra: its
 * planned start and end dates and its list of section labels. Chosen labels sit in one tag panel.
 * When the stage's name has an entry in the static preset table, the presets not yet chosen sit in
 * a second panel, and tapping a tag moves it between the two. Custom labels come from one reusable
 * input dialog, and dates come from one shared picker whose target is set just before it opens.
 * Save checks the date order and returns the edited stage, while the toolbar delete button returns
 * a "delete" flag instead.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.branch.request.sub.BuildStageList;
import com.teltedor.zqbang.branch.request.sub.Sections;
import com.teltedor.zqbang.util.DateUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ConstructionStageDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvSave;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvAddTag;
    private ImageView ivDelete;
    private TagFlowLayout tagFlowLayout;
    private TimePickerView timePicker;
    private Dialog inputDialog;
    private TagFlowLayout defaultTagLayout;
    /**
     * Preset labels for this stage's name, read from stagePresets. It is null when the name has no
     * entry, which leaves the second panel without an adapter and lets any non-duplicate custom
     * label through.
     */
    private ArrayList<String> presetNames;
    /**
     * Preset labels not yet chosen. This list backs the second tag panel, so each change to it
     * must be followed by notifyDataChanged on that panel's adapter.
     */
    private ArrayList<String> availableNames = new ArrayList<>();
    private BuildStageList buildStage;
    private List<Sections> sections;
    /**
     * Names of the chosen sections in display order. This list backs the first tag panel and is
     * written back into the stage on save.
     */
    private List<String> sectionNames;
    /**
     * Which date the picker is editing, set by onClick right before the picker shows. The picker
     * callback only checks for the start-date text, so any other value updates the end date.
     */
    private String pickerTarget;
    //预设数据
    private static HashMap<String, ArrayList<String>> stagePresets = new HashMap<>();
    static {
        // The keys match the default stage names that the plan screen creates. A stage with any
        // other name gets no preset panel.
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("收房验房");
        list1.add("材料选定");
        list1.add("材料进场");
        stagePresets.put("装修准备", list1);
        ArrayList<String> list2 = new ArrayList<>();
        list2.add("拆墙");
        list2.add("建墙");
        list2.add("拆设备");
        list2.add("换塑窗");
        stagePresets.put("拆改工程", list2);
        ArrayList<String> list3 = new ArrayList<>();
        list3.add("开关/插座/灯具");
        list3.add("橱柜电源");
        list3.add("橱柜水路");
        list3.add("热水器/台盆/浴缸/洗衣机");
        list3.add("空调");
        list3.add("弱电");
        list3.add("防水");
        stagePresets.put("水电工程", list3);
        ArrayList<String> list4 = new ArrayList<>();
        list4.add("包立管");
        list4.add("装修吊顶");
        list4.add("木家具制作");
        list4.add("贴石膏线");
        stagePresets.put("木工工程", list4);
        ArrayList<String> list5 = new ArrayList<>();
        list5.add("地面找平");
        list5.add("地砖铺贴");
        list5.add("墙砖铺贴");
        stagePresets.put("泥瓦工程", list5);
        ArrayList<String> list6 = new ArrayList<>();
        list6.add("地面基层处理");
        list6.add("面层处理");
        stagePresets.put("油漆工程", list6);
        ArrayList<String> list7 = new ArrayList<>();
        list7.add("热水器");
        list7.add("厨卫吊顶");
        list7.add("橱柜和油烟机");
        list7.add("木门");
        list7.add("地板");
        list7.add("墙纸");
        list7.add("开关/插座");
        list7.add("灯具");
        list7.add("五金洁具");
        list7.add("保洁");
        list7.add("窗帘");
        stagePresets.put("安装工程", list7);
        ArrayList<String> list8 = new ArrayList<>();
        list8.add("内部验收");
        list8.add("客户验收");
        list8.add("交付客户");
        stagePresets.put("验收交付", list8);
        ArrayList<String> list9 = new ArrayList<>();
        list9.add("家具进场");
        list9.add("家电进场");
        list9.add("软装配饰");
        list9.add("环保工程");
        stagePresets.put("入住使用", list9);
    }
    @Override
    public void initListeners() {
        // initData reads and fills the views found here, so this must run before it.
        toolbar = (Toolbar) findViewById(R.id.stage_detail_toolbar);
        initBackButton();
        ivDelete = addRightImageButton(R.mipmap.ic_delete);
        // Deleting returns only a "delete" flag and no stage. The plan screen then removes the
        // entry at the position it remembered when it opened this screen.
        ivDelete.setOnClickListener(view -> {
            buildStage.setSections(sections);
            Intent intent = new Intent();
            intent.putExtra("flag", "delete");
            setResult(RESULT_OK, intent);
            finish();
        });
        tvSave = (TextView) findViewById(R.id.stage_detail_tv_save);
        //两个时间选择
        tvStartTime = (TextView) findViewById(R.id.stage_detail_tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.stage_detail_tv_end_time);
        //一个添加自定义按钮
        tvAddTag = (TextView) findViewById(R.id.stage_detail_tv_add);
        //两个流式布局
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.stage_detail_flow_layout);
        defaultTagLayout = (TagFlowLayout) findViewById(R.id.stage_detail_default_flow_layout);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvAddTag.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The caller must supply this extra; a null stage fails at getName on the next line.
        buildStage = (BuildStageList) getIntent().getSerializableExtra("buildStageList");
        setToolbarTitle(buildStage.getName());
        tvStartTime.setText(buildStage.getPlanStartDate());
        tvEndTime.setText(buildStage.getPlanEndDate());
        // Both lists start empty, so a stage with no sections still gives the adapters a list to
        // hold.
        sections = new ArrayList<>();
        sectionNames = new ArrayList<>();
        presetNames = new ArrayList<>();
        availableNames = new ArrayList<>();
        if (buildStage.getSections()!=null) {
            sections = buildStage.getSections();
            for (int i = 0; i < sections.size(); i++) {
                sectionNames.add(sections.get(i).getName());
            }
        }
        // The adapter holds a reference to sectionNames itself. The click handlers and the input
        // dialog therefore change that list in place and then call notifyDataChanged to redraw.
        tagFlowLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(sectionNames) {

            @Override
            public View getView(com.zhy.view.flowlayout.FlowLayout flowLayout, int i, String content) {
                TextView tv = (TextView) LayoutInflater.from(ConstructionStageDetailActivity.this)
                        .inflate(R.layout.item_stage_detail_section1, tagFlowLayout, false);
                tv.setText(content);
                return tv;
            }
        });
        presetNames = stagePresets.get(buildStage.getName());
        if (presetNames != null) {
            // Copy the preset list, because removing chosen names from it directly would also
            // shrink the shared static table for every later visit.
            availableNames = new ArrayList<>();
            availableNames.addAll(presetNames);
            if (sectionNames != null && sectionNames.size() > 0) {
                // Drop each preset that is already chosen. For example, presets [A, B, C] with
                // chosen [B] leave [A, C]. indexOf finds only the first match, so each chosen name
                // removes one copy.
                for (String name : sectionNames) {
                    int index = availableNames.indexOf(name);
                    if (index >= 0) availableNames.remove(index);
                }
                tagFlowLayout.getAdapter().notifyDataChanged();
            }
            defaultTagLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<String>(availableNames) {
                @Override
                public View getView(com.zhy.view.flowlayout.FlowLayout flowLayout, int i, String content) {
                    TextView tv = (TextView) LayoutInflater.from(ConstructionStageDetailActivity.this)
                            .inflate(R.layout.item_stage_detail_section, tagFlowLayout, false);
                    tv.setText(content);
                    return tv;
                }
            });
        }
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, com.zhy.view.flowlayout.FlowLayout parent) {
                // Tapping a chosen tag removes it by value, which takes out the first equal name.
                String content = sectionNames.get(i);
                sectionNames.remove(content);
                tagFlowLayout.getAdapter().notifyDataChanged();
                //如果是默认的，则放到代选里面去
                if (presetNames != null && presetNames.indexOf(content) >= 0 ) {
                    availableNames.add(content);
                    defaultTagLayout.getAdapter().notifyDataChanged();
                }
                return true;
            }
        });
        // This listener is set even when no preset exists; the second panel then has no adapter
        // and no tags to tap.
        defaultTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int i, com.zhy.view.flowlayout.FlowLayout parent) {
                // Tapping an available preset moves it to the end of the chosen list.
                String content = availableNames.get(i);
                sectionNames.add(content);
                tagFlowLayout.getAdapter().notifyDataChanged();
                availableNames.remove(content);
                defaultTagLayout.getAdapter().notifyDataChanged();
                return true;
            }
        });
        initTimePicker();
        initInputDialog();
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //添加自定义按钮
            case R.id.stage_detail_tv_add:
                inputDialog.show();
                break;
            case R.id.stage_detail_tv_start_time:
                // The text set here is both the picker's target and the value that the picker
                // callback tests.
                pickerTarget = "开始日期";
                timePicker.show();
                break;
            case R.id.stage_detail_tv_end_time:
                pickerTarget = "结束日期";
                timePicker.show();
                break;
            case R.id.stage_detail_tv_save:
                // The shown texts are read here because the picker callback already copied any
                // newly picked date into buildStage.
                String endDate = tvEndTime.getText().toString();
                String startDate = tvStartTime.getText().toString();
                // The end date is passed first. Saving stops with a toast when DateUtil reports
                // the end before the start, and no result is returned.
                if (DateUtil.isEndBeforeStart(endDate, startDate)) {
                    showToast("结束时间不能在开始时间之前");
                    return;
                }
                // Section objects are rebuilt from the names, so only the chosen names, in panel
                // order, reach the caller.
                buildStage.setSectionsWithString(sectionNames);
                Intent intent = new Intent();
                // No "flag" extra is set, so the plan screen treats this result as an add or an
                // update according to its request code.
                intent.putExtra("buildStageList", buildStage);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 12, 31);
        // The select callback fires when returnData is called from the custom finish button. It
        // routes the date by pickerTarget and writes it, formatted with DateUtil.DATE_FORMAT, both
        // to buildStage and to the matching text view.
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            if (pickerTarget.equals("开始日期")) {
                String startStr = DateUtil.format(DateUtil.DATE_FORMAT, date);
                buildStage.setPlanStartDate(startStr);
                tvStartTime.setText(startStr);
            } else {
                String endStr = DateUtil.format(DateUtil.DATE_FORMAT, date);
                buildStage.setPlanEndDate(endStr);
                tvEndTime.setText(endStr);
            }
        })
        .setTitleText(pickerTarget).setTitleColor(Color.BLACK).setDividerColor(Color.LTGRAY)
                .setLineSpacingMultiplier(2.0f)
                .setDate(selectedDate).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.layout_picker_view_custom_date, v -> {
                    // The custom layout supplies its own buttons, and these two handlers decide
                    // whether a picked value is kept: finish returns the data and then closes,
                    // while cancel only closes.
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                    TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timePicker.returnData();
                            timePicker.dismiss();
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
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
    private void initInputDialog() {
        // The dialog and its view are built once and reused for every add, which is why both
        // buttons clear the text field.
        inputDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_input_dialog, null);
        TextView mTvTitle = (TextView) dialogView.findViewById(R.id.input_alert_title);
        mTvTitle.setText("请输入标签名称");
        final EditText input = (EditText) dialogView.findViewById(R.id.input_alert_et_psw);
        Button btnYes = (Button) dialogView.findViewById(R.id.input_alert_bt_yes);
        Button btnNo = (Button) dialogView.findViewById(R.id.input_alert_bt_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed before checking, so "  tile " is stored as
                // "tile".
                String inputStr = input.getText().toString().trim();
                // On a failed check the dialog stays open with the text kept, so the user can
                // correct it.
                if (isValidTag(inputStr)) {
                    inputDialog.dismiss();
                    input.setText("");
                    sectionNames.add(inputStr);
                    tagFlowLayout.getAdapter().notifyDataChanged();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
                inputDialog.dismiss();
            }
        });
        inputDialog.setContentView(dialogView);
        inputDialog.setCancelable(true);
        inputDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns false with a toast at the first rule that fails. A valid label is non-empty, is not
     * any preset name for this stage, and is not already chosen. The comparison is exact and
     * case-sensitive.
     */
    private boolean isValidTag(String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            showToast("请输入内容");
            return false;
        }
        // A preset is rejected even while it still waits in the preset panel, so a preset can
        // enter the chosen list only from that panel and can later move back to it.
        if (presetNames != null && presetNames.indexOf(inputStr) >= 0) {
            showToast("标签重复，请重新命名");
            return false;
        }
        if (sectionNames != null && sectionNames.indexOf(inputStr) >= 0) {
            showToast("标签重复，请重新命名");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        // This layout holds the toolbar, the date texts, the add button and both tag panels looked
        // up in initListeners.
        return R.layout.activity_construction_stage_detail;
    }

}
