/*
 * Tests the construction site list, the detail screen and the settings screen against HTTP data
 * created through ApiService, and adds helpers for sites, server reads, views and dialogs. @Before
 * marks company 1 as paid and logs in as TestApp.ADMIN before each test. Tests add sites through
 * the API, build a screen with Robolectric, then idle the main looper or poll with TestApp.await
 * until the asynchronous answers show. The outcome is checked on screen and, where it matters, by
 * reading the site back from the server.
 */
package com.teltedor.zqbang.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.model.sub.BuildSite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The site list, the site detail and its settings; the helpers serve the area's other tests too. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionCaseActivityTest {

    static ApiService api() {
        return HttpClientFactory.createService(RuntimeEnvironment.getApplication(), "http://biz.example", ApiService.class);
    }

    /** Posts JSON written with ' for " to the stand-in. */
    static JSONObject post(String path, String json) throws Exception {
        // Every single quote becomes a double quote before sending, including one that appears
        // inside a value.
        return new JSONObject(api().postToUrl(path, RequestBody.create(MediaType.parse("application/json"),
                json.replace('\'', '"'))).blockingFirst().string());
    }

    /** Adds a site with two stages, the first with a diary of three photos, and answers its id. */
    static int addSite(String name) throws Exception {
        // The answer's data.id is the new site's id. The diary below is tied to the first stage
        // that getFullStages returns for it.
        int id = post("/api/app/buildsite/add", "{'buildSite':{'buildName':'" + name + "','ownerName':'林业主','ownerTel':'13900000009',"
                + "'projectProvince':'广东省','projectCity':'深圳市','projectVillage':'小区','projectDetailedAddress':'科技路1号',"
                + "'decorationHouseArea':'90','buildEndTime':'2000-01-03','pmId':6,'decorationType':'家装','decorationLevel':'半包',"
                + "'decorationStyle':'现代','decorationHouseType':'两室','decorationHouseCost':'10'},'buildStageList':[{'name':'装修准备',"
                + "'planStartDate':'2000-01-01','planEndDate':'2000-01-02','sort':1,'sections':[{'name':'收房验房','check':false},"
                + "{'name':'材料选定','check':false}]},{'name':'水电工程','planStartDate':'2000-01-02','planEndDate':'2000-01-03','sort':2}]}")
                .getJSONObject("data").getInt("id");
        post("/api/app/builddiary/add", "{'bizBuildSiteId':" + id + ",'stageId':" + stages(id).getJSONObject(0).getLong("id")
                + ",'buildTime':'2000-01-01','buildProgress':'装修准备','buildDetailProgress':'收房验房,','buildDesc':'验房完毕',"
                + "'buildDiaryPicList':[{'buildPic':'http://biz.example/files/a'},{'buildPic':'http://biz.example/files/b'},"
                + "{'buildPic':'http://biz.example/files/c'}]}");
        return id;
    }

    static JSONObject detail(int id) throws Exception {
        return new JSONObject(api().getBuildSiteDetail(id).blockingFirst().string());
    }

    static JSONArray stages(int id) throws Exception {
        return new JSONObject(api().getFullStages(id).blockingFirst().string()).getJSONArray("data");
    }

    static JSONObject newestSite() throws Exception {
        // getBuildSiteList(0, 1) asks the first page for one item, and content[0] is that item.
        return new JSONObject(api().getBuildSiteList(0, 1).blockingFirst().string()).getJSONObject("data")
                .getJSONArray("content").getJSONObject(0);
    }

    static List<String> rows(RecyclerView list, int id) {
        // Idling the main looper runs pending work so that adapter data is bound to child views
        // before it is read; only rows that exist as children are listed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Returns an empty string when the latest dialog has no standard message view.
        return message == null ? "" : message.getText().toString();
    }

    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Keeps only views that are themselves VISIBLE, but still searches the children of a
        // hidden group; results come in depth-first order.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    static View byText(View root, String text) {
        // Returns the first visible TextView, in views() order, whose text matches exactly, or
        // null if there is none.
        for (TextView view : views(root, TextView.class)) if (text.equals(view.getText().toString())) return view;
        return null;
    }

    static View dialogView() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Turns the wheels of the picker on top to the given values and confirms with its own button. */
    static void pick(int... values) {
        View root = dialogView();
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        // Wheels are set in the order views() finds them. Fewer values than wheels leaves the rest
        // alone, while more values throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        // Pickers that have a tv_finish view confirm through it; for other pickers the first
        // visible view with the text 确定 is clicked.
        View finish = root.findViewById(R.id.tv_finish);
        (finish != null ? finish : byText(root, "确定")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture file on the device, as the gallery or the image selector hands it over. */
    static String photo(String name) throws Exception {
        // Written to the app cache directory under the given name, so reusing a name overwrites
        // the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static void returnResult(Activity from, Activity child) {
        // Works like done() without the isFinishing check, and idles the looper so the parent
        // handles the result before returning.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitToast(String text) {
        TestApp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static ConstructionCaseDetailActivity openDetail(int id) {
        ConstructionCaseDetailActivity screen = Robolectric.buildActivity(ConstructionCaseDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // A filled build name means the detail answer has arrived; the looper is then idled so the
        // stage list binds too.
        TestApp.await(() -> !text(screen, R.id.include_construction_detail_tv_build_name).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Before
    public void login() throws Exception {
        // Every test runs as the admin of company 1 with a paid package.
        TestApp.paid(1);
        TestApp.loggedIn(TestApp.ADMIN);
    }

    @Test
    public void listRefreshesAndLoadsTheNextTenSites() throws Exception {
        // Eleven sites is one more than the first page holds. The first page shows 10 with the
        // last added on top, and load more brings in the first one added.
        for (int i = 1; i <= 11; i++) addSite("列表工地" + i);
        ConstructionCaseActivity screen = Robolectric.buildActivity(ConstructionCaseActivity.class).setup().get();
        TestApp.await(() -> screen.recyclerView.getAdapter().getItemCount() == 10);
        assertEquals("列表工地11", rows(screen.recyclerView, R.id.construction_case_item_tv_title).get(0));
        // onLoadMore is called directly with the screen's refresh layout instead of being
        // triggered by scrolling.
        screen.onLoadMore(screen.refreshLayout);
        TestApp.await(() -> screen.recyclerView.getAdapter().getItemCount() > 10);
        // Scrolling makes row 10 a laid-out child, since rows() only reads children that exist.
        screen.recyclerView.scrollToPosition(10);
        assertTrue(rows(screen.recyclerView, R.id.construction_case_item_tv_title).contains("列表工地1"));
    }

    @Test
    public void longPressDeletesASiteAndPlusOpensTheNewSiteForm() throws Exception {
        int id = addSite("待删工地");
        ConstructionCaseActivity screen = Robolectric.buildActivity(ConstructionCaseActivity.class).setup().get();
        TestApp.await(() -> screen.recyclerView.getChildCount() > 0);
        // Long-presses the first row, where the site just added is listed.
        screen.recyclerView.getChildAt(0).performLongClick();
        assertEquals("是否删除该工地案例？", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        awaitToast("删除成功");
        // After deletion, the detail lookup for the id answers with code 40004.
        assertEquals(40004, detail(id).getInt("code"));
        assertTrue(!rows(screen.recyclerView, R.id.construction_case_item_tv_title).contains("待删工地"));
        click(screen, R.id.toolbar_iv_right);
        assertEquals(ConstructionNewActivity.class.getName(), started(screen));
    }

    @Test
    public void anEmptyListOffersToCreateASite() throws Exception {
        // A fresh paid company replaces the admin login from @Before, so the list starts empty.
        CompanyCertificationActivityTest.newPaidCompany("13911112402");
        ConstructionCaseActivity screen = Robolectric.buildActivity(ConstructionCaseActivity.class).setup().get();
        TestApp.await(() -> screen.findViewById(R.id.refresh_ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        click(screen, R.id.ll_empty_add_construction);
        assertEquals(ConstructionNewActivity.class.getName(), started(screen));
    }

    @Test
    public void detailShowsTheSiteWithItsStagesAndDiariesPreviewsPhotosAndRefreshes() throws Exception {
        int id = addSite("详情工地");
        ConstructionCaseDetailActivity screen = openDetail(id);
        assertEquals("广东省 深圳市 |科技路1号|林业主", text(screen, R.id.include_construction_detail_tv_build_locate) + "|"
                + text(screen, R.id.include_construction_detail_tv_build_address) + "|" + text(screen, R.id.include_construction_detail_tv_pm));
        RecyclerView stages = screen.recyclerView;
        assertEquals("[装修准备, 水电工程]", rows(stages, R.id.item_construction_detail_tv_progress).toString());
        assertEquals("2000-01-01至2000-01-02", rows(stages, R.id.item_construction_detail_tv_time).get(0));
        // The diary list is nested inside the first stage's row, and its rows are read with the
        // same rows() helper.
        RecyclerView diaries = stages.getChildAt(0).findViewById(R.id.item_construction_detail_diary_recycler_view);
        assertEquals("[验房完毕]", rows(diaries, R.id.item_construction_detail_tv_diary_content).toString());
        assertEquals("[收房验房]", rows(diaries, R.id.item_construction_detail_tv_diary_label).toString());

        // Tapping iv2 in the diary row opens the preview at the second of three pictures, shown as
        // 2/3.
        diaries.getChildAt(0).findViewById(R.id.iv2).performClick();
        assertEquals("2/3", text(TestApp.next(screen), R.id.image_preview_index));

        // The site is renamed on the server while the screen stays open, so the new name can only
        // appear through autoRefresh fetching it again.
        post("/api/app/buildsite/edit", "{'id':" + id + ",'buildName':'刷新后工地'}");
        screen.refreshLayout.autoRefresh();
        TestApp.await(() -> text(screen, R.id.include_construction_detail_tv_build_name).equals("刷新后工地"));
    }

    @Test
    public void detailShowsASiteWithoutOwnerNameAndAClosedDetailIgnoresItsAnswer() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors sent to RxJava's global handler are collected for the whole test, and the handler
        // is reset in finally before the list is checked.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Posts a site that has only a name, so the owner and the other fields are absent.
            int id = post("/api/app/buildsite/add", "{'buildSite':{'buildName':'无业主工地'}}").getJSONObject("data").getInt("id");
            // This detail screen is destroyed right after it resumes, before its request can
            // answer, and a later answer to it must not raise any error.
            Robolectric.buildActivity(ConstructionCaseDetailActivity.class, new Intent().putExtra("id", id))
                    .create().start().resume().pause().stop().destroy();
            // A second screen for the same site shows an empty owner text rather than failing.
            assertEquals("", text(openDetail(id), R.id.include_construction_detail_tv_pm));
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void detailCallsTheOwnerSharesTheLinkAndOpensThePosterAndInvite() throws Exception {
        int id = addSite("分享工地");
        ConstructionCaseDetailActivity screen = openDetail(id);
        click(screen, R.id.include_construction_detail_ll_call);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Answering request 666 with a grant (0 is PERMISSION_GRANTED) makes the screen start
        // ACTION_CALL to the owner's number.
        screen.onRequestPermissionsResult(666, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13900000009", call.getAction() + " " + call.getDataString());
        // With the permission already granted, a second tap starts ACTION_DIAL instead, so the two
        // routes open different intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(screen, R.id.include_construction_detail_ll_call);
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());

        click(screen, R.id.toolbar_iv_right);
        // The copied link is built from cId 1, the site id and hf=0.
        assertEquals("http://service.example/bcard/#/siteDetail?cId=1&id=" + id + "&hf=0", DesignCaseActivityTest.sharedLink());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.poster_rr);
        // The poster screen receives the whole site as a serializable BuildSite extra.
        assertEquals("分享工地", ((BuildSite) TestApp.next(screen).getIntent().getSerializableExtra("site_detail")).getBuildName());
        click(screen, R.id.include_construction_detail_tv_invite);
        assertTrue(TestApp.next(screen) instanceof ConstructionInviteFollowActivity);
        click(screen, R.id.include_construction_detail_tv_follow);
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSiteIsSubmittedForAuditOnceOnly() throws Exception {
        int id = addSite("投稿工地");
        ConstructionCaseDetailActivity screen = openDetail(id);
        click(screen, R.id.include_construction_detail_tv_post);
        assertTrue(dialogMessage().startsWith("投稿后"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The success message arrives asynchronously, so the dialog text is polled.
        TestApp.await(() -> dialogMessage().equals("您已投稿成功！"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("AUDITING", detail(id).getJSONObject("data").getJSONObject("buildSite").getString("auditStatus"));
        // The stage list is awaited before the second tap, and that tap brings up the refusal
        // message for a repeat submission.
        TestApp.await(() -> screen.recyclerView.getAdapter().getItemCount() > 0);
        click(screen, R.id.include_construction_detail_tv_post);
        assertEquals("您已投稿，不能重复提交！", dialogMessage());
    }


    @Test
    public void settingsSaveTheEditedSiteAndTheDetailShowsIt() throws Exception {
        ConstructionCaseDetailActivity detail = openDetail(addSite("设置工地"));
        click(detail, R.id.include_construction_detail_tv_setting);
        ConstructionSettingActivity setting = TestApp.next(detail);
        assertEquals("林业主 广东省深圳市", text(setting, R.id.build_et_owner_name) + " " + text(setting, R.id.build_et_city));
        type(setting, R.id.build_et_owner_build_name, "设置后工地");
        // Tapping the city field opens a picker. Setting its first wheel to 1 gives the location
        // that the detail later shows.
        click(setting, R.id.build_et_city);
        pick(1);
        click(setting, R.id.construction_setting_tv_save);
        TestApp.await(setting::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The setting screen's result is handed to the detail, which reloads and shows the new
        // name and location.
        returnResult(detail, setting);
        TestApp.await(() -> text(detail, R.id.include_construction_detail_tv_build_name).equals("设置后工地"));
        assertEquals("上海市 上海市 ", text(detail, R.id.include_construction_detail_tv_build_locate));
    }

    @Test
    public void settingsUploadNoCoverForAPictureWithoutAPath() throws Exception {
        ConstructionCaseDetailActivity detail = openDetail(addSite("封面工地"));
        click(detail, R.id.include_construction_detail_tv_setting);
        ConstructionSettingActivity setting = TestApp.next(detail);
        click(setting, R.id.build_iv_add);
        dialogView().findViewById(R.id.bottom_pop_dialog_bt_photo).performClick();
        // Answers with a content Uri that has no cursor behind it; the save below still succeeds.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        click(setting, R.id.construction_setting_tv_save);
        TestApp.await(setting::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsDeleteTheSiteAndGoBackToTheList() throws Exception {
        int id = addSite("设置删除工地");
        ConstructionCaseDetailActivity detail = openDetail(id);
        click(detail, R.id.include_construction_detail_tv_setting);
        ConstructionSettingActivity setting = TestApp.next(detail);
        click(setting, R.id.toolbar_iv_right);
        awaitToast("删除成功");
        // After the delete, the setting screen starts the site list activity, and the server no
        // longer returns the site.
        assertEquals(ConstructionCaseActivity.class.getName(), started(setting));
        assertEquals(40004, detail(id).getInt("code"));
    }
}
