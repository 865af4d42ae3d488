/*
 * Robolectric tests that drive the screens for creating a construction site, planning its stages,
 * adding a stage and editing one stage's sections. They click views, feed pickers and dialogs, and
 * then check either the rows on screen or the JSON the backend returns for the site and its
 * stages. The statically imported helpers from ConstructionCaseActivityTest do the clicking,
 * typing, picking and requests. The static helpers here find the stage list, read and tap
 * flow-layout tags, add a custom tag and delete a stage. Screens pass control through TestApp.next
 * and returnResult, so each flow saves the child screen before handing its result back to the
 * parent.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.ConstructionCaseActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.branch.request.sub.BuildSite;
import com.teltedor.zqbang.view.adapter.ItemDragCallback;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A new site, its stage plan, adding a stage and a stage's detail. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionNewActivityTest {

    /**
     * Runs before every test, so each screen opens in the paid, admin-logged-in state that the
     * flows below depend on.
     */
    @Before
    public void login() throws Exception {
        TestApp.paid(1);
        TestApp.loggedIn(TestApp.ADMIN);
    }

    /**
     * The result of rows is discarded, so this call only serves to run it against the list before
     * returning. Callers look the list up again after every change instead of keeping child views,
     * because rows and children change as stages are added, deleted or moved.
     */
    static RecyclerView stageList(Activity plan) {
        RecyclerView list = plan.findViewById(R.id.construction_stage_plan_recycler_view);
        rows(list, R.id.item_stage_plan_tv_stage_name);
        return list;
    }

    /**
     * Builds a plan screen for an unsaved site that has only its name set, and passes no "flag" or
     * "bid" extras. The tests show such a plan holding nine stages: one added stage makes it ten,
     * and one deleted stage makes it eight.
     */
    static ConstructionStagePlanActivity newPlan() {
        BuildSite site = new BuildSite();
        site.setBuildName("排期工地");
        return Robolectric.buildActivity(ConstructionStagePlanActivity.class, new Intent().putExtra("buildSite", site)).setup().get();
    }

    /**
     * Joins each child's text with a single space and trims the trailing one, so two tags give "a
     * b" and an empty layout gives "". Every child must be a TextView or the cast fails.
     */
    static String tags(Activity screen, int layout) {
        TagFlowLayout tags = screen.findViewById(layout);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) texts.append(((TextView) tags.getChildAt(i)).getText()).append(' ');
        return texts.toString().trim();
    }

    /**
     * The index counts the layout's current children. Tapping moves a tag to the other layout, so
     * indices shift after each tap; the section test taps index 0 twice to move two different
     * tags.
     */
    static void tapTag(Activity screen, int layout, int index) {
        ((TagFlowLayout) screen.findViewById(layout)).getChildAt(index).performClick();
    }

    /** Adds a custom tag through the input dialog that the given button opens. */
    static void addTag(Activity screen, int button, String tag) {
        // The click must come first, because dialogView can only return the input dialog after the
        // button has opened it.
        click(screen, button);
        View dialog = dialogView();
        ((TextView) dialog.findViewById(R.id.input_alert_et_psw)).setText(tag);
        // Confirming runs the screen's own check on the input, which is where the blank-input and
        // repeated-tag toasts come from in the validation test.
        dialog.findViewById(R.id.input_alert_bt_yes).performClick();
    }

    /**
     * The delete mark is used only after the plan has been switched into edit mode with the "编辑"
     * button, as every caller does. The row index counts attached children, and the deletion only
     * happens once the dialog's positive button is pressed.
     */
    static void deleteStage(ConstructionStagePlanActivity plan, int row) {
        stageList(plan).getChildAt(row).findViewById(R.id.item_stage_plan_tv_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * An empty form is refused with a toast. A full form is still refused until a cover image has
     * been uploaded. Only after both does saving move on to the stage plan.
     */
    @Test
    public void aNewSiteIsFilledInAndSavedWithTheNineDefaultStages() throws Exception {
        ConstructionNewActivity form = Robolectric.buildActivity(ConstructionNewActivity.class).setup().get();
        click(form, R.id.add_build_tv_save);
        assertEquals("信息填写不完善", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.add_build_et_owner_name, R.id.add_build_et_owner_tel, R.id.add_build_et_owner_address,
                R.id.add_build_et_build_name, R.id.add_build_et_house_name, R.id.add_build_et_house_area,
                R.id.add_build_et_house_type, R.id.add_build_et_house_price};
        String[] values = {"新业主", "13900000010", "人民路2号", "新建的工地", "阳光小区", "88", "两室一厅", "12.5"};
        for (int i = 0; i < fields.length; i++) type(form, fields[i], values[i]);
        // Each picker is opened by clicking its text view and then answered with an option index.
        // The four resulting texts are checked together on the next assertion.
        click(form, R.id.add_build_tv_owner_city);
        pick(2);
        click(form, R.id.add_build_tv_decoration_type);
        pick(1);
        click(form, R.id.add_build_tv_decoration_level);
        pick(0);
        click(form, R.id.add_build_tv_decoration_style);
        pick(2);
        assertEquals("广东省广州市 工装 全包 中式", text(form, R.id.add_build_tv_owner_city) + " " + text(form, R.id.add_build_tv_decoration_type)
                + " " + text(form, R.id.add_build_tv_decoration_level) + " " + text(form, R.id.add_build_tv_decoration_style));
        click(form, R.id.add_build_tv_pm);
        Intent pm = shadowOf(form).getNextStartedActivity();
        assertEquals(PMSelectActivity.class.getName(), pm.getComponent().getClassName());
        // The manager picker's result carries an id and a name in extras; the name later shows up
        // as pmName in the stored site.
        shadowOf(form).receiveResult(pm, Activity.RESULT_OK, new Intent().putExtra("pmId", 6).putExtra("pmName", "赵经理"));
        click(form, R.id.add_build_tv_save);
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());

        // The cover goes through the bottom dialog's photo button, which must start an
        // ACTION_PICK. Returning a file URI starts an upload, and its success toast is awaited so
        // the save below sees the cover.
        click(form, R.id.add_build_iv_cover_pic);
        dialogView().findViewById(R.id.bottom_pop_dialog_bt_photo).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo("cover")))));
        awaitToast("上传成功");
        click(form, R.id.add_build_tv_save);
        // Once the form is valid, saving opens the stage plan prefilled with the nine default
        // stages.
        ConstructionStagePlanActivity plan = TestApp.next(form);
        assertEquals(9, stageList(plan).getAdapter().getItemCount());
        click(plan, R.id.construction_stage_plan_tv_save);
        // The case list is opened after the plan finishes, so the test waits for finishing before
        // asking TestApp for that next screen.
        TestApp.await(plan::isFinishing);
        ConstructionCaseActivity list = TestApp.next(plan);
        TestApp.await(() -> rows(list.recyclerView, R.id.construction_case_item_tv_title).contains("新建的工地"));

        JSONObject site = newestSite();
        // Province and city are joined with no space, and the price typed as "12.5" comes back
        // unchanged as decorationHouseCost.
        assertEquals("广东省广州市 中式 12.5 赵经理", site.getString("projectProvince") + site.getString("projectCity") + " "
                + site.getString("decorationStyle") + " " + site.getString("decorationHouseCost") + " " + site.getString("pmName"));
        // Only the 25-character prefix is compared, because the rest of the address is generated
        // by the upload.
        assertEquals("http://biz.example/files/", site.getString("buildCover").substring(0, 25));
        JSONArray stages = stages(site.getInt("id"));
        assertEquals("9 装修准备", stages.length() + " " + stages.getJSONObject(0).getString("name"));
    }

    @Test
    public void stagePlanAddsEditsDeletesAndReordersStagesThenSavesThem() throws Exception {
        ConstructionStagePlanActivity plan = newPlan();
        // Adds a stage with a name, a start and end date and one custom section, which raises the
        // plan from 9 to 10 stages.
        click(plan, R.id.stage_plan_add);
        ConstructionAddStageActivity add = TestApp.next(plan);
        type(add, R.id.stage_add_tv_stage_name, "阳台改造");
        click(add, R.id.stage_add_tv_start_time);
        pick(2030, 5, 1);
        click(add, R.id.stage_add_tv_end_time);
        pick(2030, 5, 3);
        addTag(add, R.id.stage_add_tv_add, "封阳台");
        click(add, R.id.stage_add_tv_save);
        returnResult(plan, add);
        assertEquals(10, stageList(plan).getAdapter().getItemCount());

        // Opening the first stage, tapping its first preset section and moving the end date must
        // change that row's end date on the plan.
        stageList(plan).getChildAt(0).performClick();
        ConstructionStageDetailActivity detail = TestApp.next(plan);
        tapTag(detail, R.id.stage_detail_default_flow_layout, 0);
        click(detail, R.id.stage_detail_tv_end_time);
        pick(2030, 6, 1);
        click(detail, R.id.stage_detail_tv_save);
        returnResult(plan, detail);
        assertEquals("2030-06-01", rows(stageList(plan), R.id.item_stage_plan_tv_stage_end_date).get(0));

        // Edit mode is turned on, the second row (拆改工程, as the section test shows) is deleted, and
        // rows 0 and 1 are swapped by calling ItemDragCallback.onMove directly. Then edit mode is
        // turned off again, which leaves 水电工程 first.
        View edit = byText(plan.getWindow().getDecorView(), "编辑");
        edit.performClick();
        deleteStage(plan, 1);
        new ItemDragCallback().onMove(stageList(plan), stageList(plan).findViewHolderForAdapterPosition(0),
                stageList(plan).findViewHolderForAdapterPosition(1));
        edit.performClick();
        assertEquals("[水电工程, 装修准备, 木工工程]", rows(stageList(plan), R.id.item_stage_plan_tv_stage_name).subList(0, 3).toString());
        click(plan, R.id.construction_stage_plan_tv_save);
        TestApp.await(plan::isFinishing);

        JSONObject site = newestSite();
        JSONArray stages = stages(site.getInt("id"));
        // Nine stages are stored (10 minus one deleted), and the site's buildEndTime takes the
        // edited end date 2030-06-01.
        assertEquals("排期工地 9 2030-06-01", site.getString("buildName") + " " + stages.length() + " " + site.getString("buildEndTime"));
        // After the swap, 装修准备 is stored at index 1 with the section tapped earlier, and the added
        // stage is stored last at index 8.
        JSONObject first = stages.getJSONObject(1), added = stages.getJSONObject(8);
        assertEquals("装修准备 收房验房", first.getString("name") + " " + first.getJSONArray("sections").getJSONObject(0).getString("name"));
        assertEquals("阳台改造 2030-05-01 封阳台", added.getString("name") + " " + added.getString("planStartDate") + " "
                + added.getJSONArray("sections").getJSONObject(0).getString("name"));
    }

    @Test
    public void aSitesStagesAreEditedFromItsDetail() throws Exception {
        // addSite gives a site whose plan loads two stages, which is awaited before any row is
        // touched.
        int id = addSite("改排期工地");
        ConstructionCaseDetailActivity detail = openDetail(id);
        click(detail, R.id.include_construction_detail_tv_stage);
        ConstructionStagePlanActivity plan = TestApp.next(detail);
        TestApp.await(() -> stageList(plan).getAdapter().getItemCount() == 2);
        byText(plan.getWindow().getDecorView(), "编辑").performClick();
        deleteStage(plan, 0);
        click(plan, R.id.construction_stage_plan_tv_save);
        TestApp.await(plan::isFinishing);
        returnResult(detail, plan);
        // After the plan is saved and its result handed back, the detail list shows only the
        // remaining stage. The stored site's buildStartTime is then checked.
        TestApp.await(() -> rows(detail.recyclerView, R.id.item_construction_detail_tv_progress).toString().equals("[水电工程]"));
        assertEquals("2000-01-02", detail(id).getJSONObject("data").getJSONObject("buildSite").getString("buildStartTime"));
    }

    @Test
    public void anEditedPlanEndsTheSiteWithItsLatestStage() throws Exception {
        int id = addSite("长阶段工地");
        ConstructionCaseDetailActivity detail = openDetail(id);
        click(detail, R.id.include_construction_detail_tv_stage);
        ConstructionStagePlanActivity plan = TestApp.next(detail);
        TestApp.await(() -> stageList(plan).getAdapter().getItemCount() == 2);
        stageList(plan).getChildAt(0).performClick();
        ConstructionStageDetailActivity stage = TestApp.next(plan);
        click(stage, R.id.stage_detail_tv_end_time);
        pick(2030, 6, 1);
        click(stage, R.id.stage_detail_tv_save);
        returnResult(plan, stage);
        click(plan, R.id.construction_stage_plan_tv_save);
        TestApp.await(plan::isFinishing);
        // Moving one stage's end date to 2030-06-01 and saving the plan sets the site's
        // buildEndTime to that date.
        assertEquals("2030-06-01", detail(id).getJSONObject("data").getJSONObject("buildSite").getString("buildEndTime"));
    }

    @Test
    public void stageDetailMovesSectionsBetweenPresetsAndChosenAndDeletesItsStage() throws Exception {
        ConstructionStagePlanActivity plan = newPlan();
        stageList(plan).getChildAt(1).performClick();
        ConstructionStageDetailActivity detail = TestApp.next(plan);
        assertEquals("拆改工程", text(detail, R.id.toolbar_title));
        // Tapping the second preset moves it into the chosen layout, and the custom 拆吊顶 is
        // appended after it. Tapping chosen index 0 twice then removes both. The returned preset
        // goes to the end of the presets, while the custom tag does not appear among them.
        tapTag(detail, R.id.stage_detail_default_flow_layout, 1);
        addTag(detail, R.id.stage_detail_tv_add, "拆吊顶");
        assertEquals("建墙 拆吊顶", tags(detail, R.id.stage_detail_flow_layout));
        tapTag(detail, R.id.stage_detail_flow_layout, 0);
        tapTag(detail, R.id.stage_detail_flow_layout, 0);
        assertEquals("拆墙 拆设备 换塑窗 建墙", tags(detail, R.id.stage_detail_default_flow_layout));
        // The toolbar's right icon deletes the opened stage. The plan drops from 9 to 8 stages and
        // 水电工程 moves up to row 1.
        click(detail, R.id.toolbar_iv_right);
        returnResult(plan, detail);
        assertEquals(8, stageList(plan).getAdapter().getItemCount());
        assertEquals("水电工程", rows(stageList(plan), R.id.item_stage_plan_tv_stage_name).get(1));
    }

    @Test
    public void formsRejectMissingFieldsWrongPricesMisorderedDatesAndRepeatedTags() throws Exception {
        ConstructionCaseDetailActivity site = openDetail(addSite("校验工地"));
        click(site, R.id.include_construction_detail_tv_setting);
        ConstructionSettingActivity setting = TestApp.next(site);
        // A price with three decimals is refused first. Then a blank owner name gives the
        // incomplete-info toast instead.
        type(setting, R.id.build_et_house_price, "12.345");
        click(setting, R.id.construction_setting_tv_save);
        assertEquals("请填写正确的造价，保留2位小数", ShadowToast.getTextOfLatestToast());
        type(setting, R.id.build_et_owner_name, "");
        click(setting, R.id.construction_setting_tv_save);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        // On the add-stage screen, saving is refused when fields are empty and when the end date
        // is before the start date. A blank tag and a repeated tag are refused from the input
        // dialog.
        ConstructionAddStageActivity add = Robolectric.buildActivity(ConstructionAddStageActivity.class).setup().get();
        click(add, R.id.stage_add_tv_save);
        assertEquals("信息填写不完善", ShadowToast.getTextOfLatestToast());
        type(add, R.id.stage_add_tv_stage_name, "收尾");
        click(add, R.id.stage_add_tv_start_time);
        pick(2030, 5, 3);
        click(add, R.id.stage_add_tv_end_time);
        pick(2030, 5, 1);
        click(add, R.id.stage_add_tv_save);
        assertEquals("结束时间不能在开始时间之前", ShadowToast.getTextOfLatestToast());
        addTag(add, R.id.stage_add_tv_add, " ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        addTag(add, R.id.stage_add_tv_add, "保洁");
        addTag(add, R.id.stage_add_tv_add, "保洁");
        assertEquals("标签重复，请重新命名", ShadowToast.getTextOfLatestToast());

        ConstructionStagePlanActivity plan = newPlan();
        stageList(plan).getChildAt(0).performClick();
        ConstructionStageDetailActivity detail = TestApp.next(plan);
        // 材料进场 collides with a section the first stage already has, so even a first custom tag can
        // count as repeated.
        addTag(detail, R.id.stage_detail_tv_add, "材料进场");
        assertEquals("标签重复，请重新命名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingStagesNeedsAtLeastOneAndASiteWithoutStagesCannotBeEdited() throws Exception {
        ConstructionCaseDetailActivity detail = openDetail(addSite("单阶段工地"));
        click(detail, R.id.include_construction_detail_tv_stage);
        ConstructionStagePlanActivity plan = TestApp.next(detail);
        TestApp.await(() -> stageList(plan).getAdapter().getItemCount() == 2);
        byText(plan.getWindow().getDecorView(), "编辑").performClick();
        // Both stages are deleted from row 0 in turn, and saving with none left is refused with a
        // toast.
        deleteStage(plan, 0);
        deleteStage(plan, 0);
        click(plan, R.id.construction_stage_plan_tv_save);
        assertEquals("请至少保留一个阶段", ShadowToast.getTextOfLatestToast());

        // A site posted with no stages, opened in edit mode through "flag" and "bid", shows the
        // no-data view and hides both save and add.
        int bare = post("/api/app/buildsite/add", "{'buildSite':{'buildName':'无阶段工地'}}").getJSONObject("data").getInt("id");
        ConstructionStagePlanActivity empty = Robolectric.buildActivity(ConstructionStagePlanActivity.class, new Intent()
                .putExtra("buildSite", new BuildSite()).putExtra("flag", "edit").putExtra("bid", bare)).setup().get();
        TestApp.await(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.construction_stage_plan_tv_save).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.stage_plan_add).getVisibility());
    }
}
