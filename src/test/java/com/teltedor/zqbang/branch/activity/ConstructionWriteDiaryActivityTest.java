/*
 * Robolectric tests for writing a diary entry on a site's stage and for editing an existing one.
 * They choose a stage, date and sections, type a remark, add photos by answering the image
 * selector, send, and then read the stored diary back from the site detail JSON. The photo helpers
 * treat the last grid cell as the add cell and idle the main looper so that posted adapter work
 * has run before children are read. sendFailingOnceThenAgain switches the user to company "2" so
 * that the first send fails, and restores "1" in a finally block so later requests are not
 * affected even if the toast wait throws.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.ConstructionCaseActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.branch.model.sub.ItemDiary;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Writing and editing a site's diary. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionWriteDiaryActivityTest {

    /**
     * Runs before every test, so each diary screen opens for a paid admin session.
     */
    @Before
    public void login() throws Exception {
        TestApp.paid(1);
        TestApp.loggedIn(TestApp.ADMIN);
    }

    static RecyclerView list(Activity screen, int id) {
        // Idling first applies any posted adapter updates, so child counts and positions match the
        // latest data.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(id);
    }

    /** Taps a cell of the photo grid (the picture, or its delete mark). */
    static void tapPhoto(Activity screen, int position, int part) {
        list(screen, R.id.construction_write_diary_recycler_picture).getChildAt(position).findViewById(part).performClick();
        // Idling after the click lets the work the click posted run before the caller looks at the
        // grid or the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add-photo cell and picks the given files in the image selector. */
    static void addPhotos(Activity screen, String... names) throws Exception {
        // The last child is the add cell, and its select_image part starts the selector; for
        // example, with one photo in the grid that is position 1.
        tapPhoto(screen, list(screen, R.id.construction_write_diary_recycler_picture).getChildCount() - 1, R.id.select_image);
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) paths.add(photo(name));
        // The selector's reply lists absolute file paths under "data", one for each name, so two
        // names add two photos.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", paths));
    }

    /** Picks one file, the selector's answer also carrying its address. */
    static void addPhotoWithAddress(Activity screen, String name) throws Exception {
        tapPhoto(screen, list(screen, R.id.construction_write_diary_recycler_picture).getChildCount() - 1, R.id.select_image);
        String path = photo(name);
        // The same file is also set as the intent's data URI, so the screen gets a URI together
        // with the one-entry path list.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(path))).putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(path))));
    }

    /** Sends the screen's diary while the user's current company is another one, then again. */
    static void sendFailingOnceThenAgain(Activity screen) throws Exception {
        // blockingFirst waits for the switch to finish, so the send below already runs under the
        // other company.
        api().switchCompany("2").blockingFirst();
        try {
            click(screen, R.id.construction_write_diary_tv_send);
            awaitToast("记录不存在");
        } finally {
            // Runs even if the toast wait fails, so the user is back on company "1" before the
            // retry and before any later test.
            api().switchCompany("1").blockingFirst();
        }
        // The retry of the same screen must succeed. The callers then count stored pictures to
        // show that none were stored twice.
        click(screen, R.id.construction_write_diary_tv_send);
        awaitToast("添加成功");
    }

    static RecyclerView diaryList(ConstructionCaseDetailActivity detail, int stage) {
        // The stage number is the child index in the detail list, so that stage's row must be
        // attached.
        return detail.recyclerView.getChildAt(stage).findViewById(R.id.item_construction_detail_diary_recycler_view);
    }

    /**
     * Reads the pictures of the first diary under the second stage of the site's detail response.
     */
    static JSONArray secondStagePictures(int site) throws Exception {
        return detail(site).getJSONObject("data").getJSONArray("stageDetails").getJSONObject(1).getJSONArray("buildDiaryList")
                .getJSONObject(0).getJSONArray("buildDiaryPicList");
    }

    static JSONObject firstStageDiary(int site) throws Exception {
        JSONArray diaries = detail(site).getJSONObject("data").getJSONArray("stageDetails").getJSONObject(0).getJSONArray("buildDiaryList");
        // Takes the last diary of the first stage, which is the entry the writing and editing
        // tests check after sending.
        return diaries.getJSONObject(diaries.length() - 1);
    }

    @Test
    public void aDiaryIsWrittenWithItsStageDateSectionsRemarkAndThreePhotos() throws Exception {
        int id = addSite("日志工地");
        ConstructionCaseDetailActivity detail = openDetail(id);
        click(detail, R.id.construction_detail_tv_write_diary);
        ConstructionWriteDiaryActivity write = TestApp.next(detail);
        // The writer loads the site's two stages, which is awaited before the date or sections are
        // used; the date then starts at 2000-01-01.
        TestApp.await(() -> list(write, R.id.construction_write_diary_recycler_stage).getChildCount() == 2);
        assertEquals("2000-01-01", text(write, R.id.construction_write_diary_tv_build_date));
        click(write, R.id.construction_write_diary_tv_build_date);
        pick(2030, 3, 4);
        ((CheckBox) list(write, R.id.construction_write_diary_recycler_stage_section).getChildAt(1).findViewById(R.id.cb_tag)).setChecked(true);
        type(write, R.id.construction_write_diary_et_company_introduction, "材料到场");
        // Two photos are refused with the at-least-three toast. A third is added before the
        // preview and the send.
        addPhotos(write, "d1", "d2");
        click(write, R.id.construction_write_diary_tv_send);
        assertEquals("请添加至少3张图片", ShadowToast.getTextOfLatestToast());
        addPhotos(write, "d3");
        // Tapping the picture in cell 1 opens the preview on the second of three photos, shown as
        // "2/3".
        tapPhoto(write, 1, R.id.select_image);
        ShowPhotosOfNetActivity preview = TestApp.next(write);
        assertEquals("2/3", text(preview, R.id.sp_text1) + "/" + text(preview, R.id.sp_text2));

        click(write, R.id.construction_write_diary_tv_send);
        awaitToast("添加成功");
        // The screen finishes about a second after the success toast, so the looper is advanced by
        // one second before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(write.isFinishing());
        returnResult(detail, write);
        JSONObject diary = firstStageDiary(id);
        // One assertion packs the date, the checked section, the remark and the count of three
        // stored pictures.
        assertEquals("2030-03-04 材料选定, 材料到场 3", diary.getString("buildTime") + " " + diary.getString("buildDetailProgress")
                + " " + diary.getString("buildDesc") + " " + diary.getJSONArray("buildDiaryPicList").length());
        TestApp.await(() -> rows(detail.recyclerView.getChildAt(0).findViewById(R.id.item_construction_detail_diary_recycler_view),
                R.id.item_construction_detail_tv_diary_content).contains("材料到场"));
    }

    @Test
    public void aDiaryIsEditedKeepingItsStoredPhotosAndUploadingNewOnes() throws Exception {
        int id = addSite("改日志工地");
        ConstructionCaseDetailActivity detail = openDetail(id);
        ((RecyclerView) detail.recyclerView.getChildAt(0).findViewById(R.id.item_construction_detail_diary_recycler_view))
                .getChildAt(0).findViewById(R.id.ll).performClick();
        ConstructionEditDiaryActivity edit = TestApp.next(detail);
        assertEquals("验房完毕", text(edit, R.id.construction_write_diary_et_company_introduction));
        // The grid shows the diary's stored photos followed by the add cell. Deleting one and
        // adding one leaves three stored pictures.
        assertEquals(4, list(edit, R.id.construction_write_diary_recycler_picture).getChildCount());
        tapPhoto(edit, 0, R.id.select_delete_image);
        addPhotos(edit, "e1");
        type(edit, R.id.construction_write_diary_et_company_introduction, "复查完毕");
        TestApp.await(() -> list(edit, R.id.construction_write_diary_recycler_stage).getChildCount() == 2);
        click(edit, R.id.construction_write_diary_tv_build_date);
        pick(2030, 7, 8);
        click(edit, R.id.construction_write_diary_tv_send);
        awaitToast("添加成功");
        JSONObject diary = firstStageDiary(id);
        JSONArray pics = diary.getJSONArray("buildDiaryPicList");
        assertEquals("复查完毕 2030-07-08 3", diary.getString("buildDesc") + " " + diary.getString("buildTime") + " " + pics.length());
        // The kept photo keeps its stored address, while the new upload comes last with a
        // generated name ending in "-0.jpg".
        assertEquals("http://biz.example/files/b", pics.getJSONObject(0).getString("buildPic"));
        assertTrue(pics.getJSONObject(2).getString("buildPic").endsWith("-0.jpg"));
    }

    @Test
    public void aFailedSendIsSentAgainWithEachPhotoOnce() throws Exception {
        int id = addSite("重发工地");
        ConstructionCaseDetailActivity detail = openDetail(id);
        click(detail, R.id.construction_detail_tv_write_diary);
        ConstructionWriteDiaryActivity write = TestApp.next(detail);
        TestApp.await(() -> list(write, R.id.construction_write_diary_recycler_stage).getChildCount() == 2);
        // Clicking row 1 chooses the second stage, which is where secondStagePictures looks.
        list(write, R.id.construction_write_diary_recycler_stage).getChildAt(1).performClick();
        type(write, R.id.construction_write_diary_et_company_introduction, "水电开槽");
        addPhotos(write, "s1", "s2");
        addPhotoWithAddress(write, "s3");
        sendFailingOnceThenAgain(write);
        // Three pictures after a failed send and a successful retry mean each photo was stored
        // once, including the one that came with a URI.
        assertEquals(3, secondStagePictures(id).length());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        returnResult(detail, write);
        TestApp.await(() -> diaryList(detail, 1).getChildCount() == 1);
        diaryList(detail, 1).getChildAt(0).findViewById(R.id.ll).performClick();
        ConstructionEditDiaryActivity edit = TestApp.next(detail);
        TestApp.await(() -> list(edit, R.id.construction_write_diary_recycler_stage).getChildCount() == 2);
        addPhotoWithAddress(edit, "s4");
        // The edit adds a fourth photo and goes through the same fail-then-retry path, again
        // ending with each photo stored once.
        sendFailingOnceThenAgain(edit);
        JSONArray pics = secondStagePictures(id);
        assertEquals(4, pics.length());
        assertTrue(pics.getJSONObject(3).getString("buildPic").endsWith("-0.jpg"));
    }

    @Test
    public void writingADiaryNeedsAStageAndARemarkAndKeepsTheAddCellLast() throws Exception {
        int bare = post("/api/app/buildsite/add", "{'buildSite':{'buildName':'无阶段工地','ownerName':'业主'}}").getJSONObject("data").getInt("id");
        click(openDetail(bare), R.id.construction_detail_tv_write_diary);
        // A site without stages refuses diary writing from its detail with a toast.
        assertEquals("请在PC端进行操作", ShadowToast.getTextOfLatestToast());
        // Opening the writer or editor directly with an empty ItemDiary and no stages gives the
        // missing-stage toast on send.
        Intent noStages = new Intent().putExtra("buildSiteId", bare).putExtra("itemdiary", new ItemDiary());
        click(Robolectric.buildActivity(ConstructionWriteDiaryActivity.class, noStages).setup().get(), R.id.construction_write_diary_tv_send);
        assertEquals("请填写施工阶段", ShadowToast.getTextOfLatestToast());
        click(Robolectric.buildActivity(ConstructionEditDiaryActivity.class, noStages).setup().get(), R.id.construction_write_diary_tv_send);
        assertEquals("请填写施工阶段", ShadowToast.getTextOfLatestToast());

        ConstructionCaseDetailActivity site = openDetail(addSite("备注工地"));
        click(site, R.id.construction_detail_tv_write_diary);
        ConstructionWriteDiaryActivity write = TestApp.next(site);
        TestApp.await(() -> list(write, R.id.construction_write_diary_recycler_stage).getChildCount() == 2);
        click(write, R.id.construction_write_diary_tv_send);
        // With stages loaded but no remark typed, send is refused before any photo check.
        assertEquals("请添加备注", ShadowToast.getTextOfLatestToast());
        addPhotos(write, "r1", "r2");
        tapPhoto(write, 0, R.id.select_delete_image);
        // After two photos are added and the first is deleted, the grid holds one photo and the
        // add cell, which stays last.
        assertEquals(2, list(write, R.id.construction_write_diary_recycler_picture).getChildCount());
        tapPhoto(write, 1, R.id.select_image);
        // Tapping the add cell at position 1 starts the selector with a "max" extra of 8 while one
        // photo is already in the grid.
        assertEquals(8, shadowOf(write).getNextStartedActivity().getIntExtra("max", 0));
    }
}
