/*
 * Exercises the screens that manage activities (MyActivity entities) under Robolectric, with the
 * admin logged in before each test: the list, paging, sharing, posters, swipe delete, creating,
 * editing and form validation. Static helpers call the business API directly. add seeds an
 * activity with one banner and returns its id. detail reads an activity back for checks and
 * returns null once the server no longer answers with the success code. Screens are driven by
 * clicks, and TestApp.await polls conditions such as a name appearing in the adapter or a toast
 * text. pick operates the picker dialog the form has just opened, and pickPhotos opens the image
 * selector and answers it. Names carry a per-instance stamp so this run's rows can be told apart
 * from others.
 */
package com.teltedor.zqbang.refactor.biz.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.activity.PosterActivity;
import com.teltedor.zqbang.branch.activity.ShowPhotosOfNetActivity;
import com.teltedor.zqbang.refactor.biz.article.ArticleActivityTest;
import com.teltedor.zqbang.refactor.entity.MyActivity;
import com.teltedor.zqbang.refactor.entity.MyActivityAddBean;
import com.teltedor.zqbang.refactor.entity.MyActivityDetail;
import com.teltedor.zqbang.util.JsonUtil;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ActivityManageActivityTest {
    /**
     * Picture URL stored as the single banner of every activity made by add; the edit test expects
     * it back both in the picture viewer and after saving.
     */
    private static final String BANNER = "http://biz.example/files/banner.png";
    /**
     * Last five decimal digits of System.nanoTime, e.g. 123456789012 gives "89012"; appended to
     * names so position() finds this test's rows among rows left by earlier runs.
     */
    private final String stamp = "" + System.nanoTime() % 100000;

    @Before
    public void login() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
    }

    /**
     * A new service on the application context for each call.
     */
    static ApiService api() {
        return HttpClientFactory.createService(RuntimeEnvironment.getApplication(), "http://biz.example", ApiService.class);
    }

    /** Stores an activity with one banner picture, as the app's add call does; answers its id. */
    static int add(String name) throws Exception {
        MyActivityAddBean bean = new MyActivityAddBean();
        bean.setName(name);
        bean.setDesc(name);
        bean.setUseRules("每户一次");
        bean.setStartTime("2030-01-01");
        bean.setEndTime("2030-02-01");
        // The type id is the first entry of the "data" array from the activity-types call, so
        // every activity made by add carries that first type.
        bean.setActivityTypeId(new JSONObject(api().getActivityTypes().blockingFirst().string()).getJSONArray("data").getJSONObject(0).getInt("id"));
        MyActivityAddBean.ActivityPicVoListBean pic = new MyActivityAddBean.ActivityPicVoListBean();
        pic.setPicUrl(BANNER);
        bean.setActivityBannerPicList(Collections.singletonList(pic));
        // The new id is read from data.id of the add response.
        return new JSONObject(api().addActivity(bean).blockingFirst().string()).getJSONObject("data").getInt("id");
    }

    static MyActivityDetail detail(int id) {
        try {
            JSONObject o = new JSONObject(api().getActivityDetail("" + id).blockingFirst().string());
            // Any code other than 10000 yields null, which the delete test waits for; failures are
            // rethrown as AssertionError, so the method needs no throws clause.
            return o.getInt("code") == 10000 ? JsonUtil.fromJson(o.getString("data"), MyActivityDetail.class) : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static boolean noMore(ActivityManageActivity list) {
        // The footer is taken to be the refresh layout's third child, a TextView; while no such
        // child exists the method answers false.
        View footer = list.refreshLayout.getChildAt(2);
        return footer != null && "没有更多数据了".equals(((TextView) footer).getText().toString());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only the rows loaded so far are searched, so expected must be among the first page for the
     * wait to end.
     */
    static ActivityManageActivity openList(String expected) {
        ActivityManageActivity list = Robolectric.buildActivity(ActivityManageActivity.class).setup().get();
        TestApp.await(() -> position(list, expected) >= 0);
        return list;
    }

    /**
     * Linear scan of the adapter data by name: -1 when no row has the name, the first match when
     * several do.
     */
    static int position(ActivityManageActivity list, String name) {
        for (int i = 0; i < list.adapter.getData().size(); i++) {
            if (name.equals(((MyActivity.ContentBean) list.adapter.getData().get(i)).getName())) return i;
        }
        return -1;
    }

    static View row(ActivityManageActivity list, String name) {
        // Works only for rows that have a view holder, that is, rows that are bound and laid out.
        return list.recyclerView.findViewHolderForAdapterPosition(position(list, name)).itemView;
    }

    /**
     * Depth-first with the parent before its children, so views come out in layout-tree order;
     * pick relies on that order to match values to wheels.
     */
    static void views(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** Sets the wheels of the picker now showing and taps its confirm text. */
    static void pick(String confirm, int... values) {
        List<View> wheels = new ArrayList<>(), texts = new ArrayList<>();
        // Works on the most recently created dialog, so the picker must have been opened just
        // before.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        views(root, NumberPicker.class, wheels);
        views(root, TextView.class, texts);
        // values[i] goes to the i-th wheel in tree order; e.g. pick("完成", 2031, 3, 15) sets three
        // wheels, and wheels beyond values.length keep their values.
        for (int i = 0; i < values.length; i++) ((NumberPicker) wheels.get(i)).setValue(values[i]);
        // Every TextView whose text equals confirm is clicked.
        for (View t : texts) if (confirm.equals(((TextView) t).getText().toString())) t.performClick();
    }

    /** Taps the grid's placeholder and hands back new picture files, as the image selector does. */
    static void pickPhotos(ActivityDetailActivity form, int grid, int count) throws Exception {
        RecyclerView list = form.findViewById(grid);
        // The placeholder is the grid's last item; clicking it starts the selector for a result,
        // which is answered below.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.select_image).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pick", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file holds a real 40×30 JPEG, so it is a valid image file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        // The result goes back to the very intent the form started, with the paths under the
        // "data" extra.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", paths));
        TestApp.await(() -> true);
    }

    static void fill(ActivityDetailActivity form, String title) {
        ((EditText) form.findViewById(R.id.et_activity_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_activity_content)).setText("到店有礼");
        ((EditText) form.findViewById(R.id.tv_activity_rule)).setText("每户一次");
    }

    static void pickType(ActivityDetailActivity form, int index) {
        form.findViewById(R.id.tv_activity_type).performClick();
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick("确定", index);
    }

    @Test
    public void listShowsSharesAndPostersOwnActivitiesAndASwipedOneIsDeleted() throws Exception {
        // Both are added through the API before the list is opened, so the first page load already
        // contains them.
        int id = add("甲" + stamp), gone = add("乙" + stamp);
        ActivityManageActivity list = openList("甲" + stamp);
        assertTrue(position(list, "乙" + stamp) >= 0);
        // The row shows the start and end dates joined by " 至 ".
        assertEquals("2030-01-01 至 2030-02-01", text(row(list, "甲" + stamp), R.id.tv_content));
        row(list, "甲" + stamp).findViewById(R.id.container_share).performClick();
        ArticleActivityTest.copyLink();
        // The copied share link carries the activity id, and the row's share action uses hf=1.
        assertEquals("http://biz.example/bcard/#/activity?id=" + id + "&cId=1&hf=1", ArticleActivityTest.clipboard());
        row(list, "甲" + stamp).findViewById(R.id.container_haibao).performClick();
        Intent poster = shadowOf(list).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("" + id, poster.getStringExtra("activity_id"));

        // The swipe callback is invoked on the adapter directly. The row leaves the adapter at
        // once, the server-side delete is awaited through detail, and a freshly opened list must
        // not show the row either.
        list.adapter.onItemSwiped(list.recyclerView.findContainingViewHolder(row(list, "乙" + stamp)));
        assertEquals(-1, position(list, "乙" + stamp));
        TestApp.await(() -> detail(gone) == null);
        assertEquals(-1, position(openList("甲" + stamp), "乙" + stamp));
    }

    @Test
    public void pullingUpLoadsTheNextPagesUntilTheLast() throws Exception {
        // Eleven activities are one more than the ten rows of the first page, which the next
        // assertion checks.
        for (int i = 0; i < 11; i++) add("页" + stamp + "-" + i);
        ActivityManageActivity list = openList("页" + stamp + "-10");
        assertEquals(10, list.adapter.getData().size());
        // Each pull waits until rows were added or the footer reports no more data, and the loop
        // stops once the footer says so.
        do {
            int shown = list.adapter.getData().size();
            ArticleActivityTest.pullUp(list.refreshLayout, list.recyclerView);
            TestApp.await(() -> list.adapter.getData().size() > shown || noMore(list));
        } while (!noMore(list));
        Set<Integer> ids = new HashSet<>();
        for (Object row : list.adapter.getData()) ids.add(((MyActivity.ContentBean) row).getId());
        // Equal sizes mean no id was loaded twice across pages.
        assertEquals(list.adapter.getData().size(), ids.size());
        // The first of the eleven added sits at position 10 or later, so it arrived through paging
        // rather than with the first page.
        assertTrue(position(list, "页" + stamp + "-0") >= 10);
    }

    @Test
    public void createsAnActivityWithTypeDatesAndPicturesUploadedOneByOne() throws Exception {
        ActivityManageActivity list = Robolectric.buildActivity(ActivityManageActivity.class).setup().get();
        // The toolbar's right icon opens an empty form.
        list.findViewById(R.id.toolbar_iv_right).performClick();
        ActivityDetailActivity form = TestApp.next(list);
        // Index 1 on the type wheel is the type named "团购活动".
        pickType(form, 1);
        assertEquals("团购活动", text(form.getWindow().getDecorView(), R.id.tv_activity_type));
        fill(form, "丁" + stamp);
        form.findViewById(R.id.tv_end_time).performClick();
        // Year, month and day wheels, in tree order, for the end date.
        pick("完成", 2031, 3, 15);
        assertEquals("2031-03-15", text(form.getWindow().getDecorView(), R.id.tv_end_time));
        pickPhotos(form, R.id.rv_upload_pic_banner, 2);
        pickPhotos(form, R.id.rv_upload_pic, 1);
        // Two pictures plus the placeholder give three items.
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.rv_upload_pic_banner)).getAdapter().getItemCount());

        form.findViewById(R.id.tv_activity_save).performClick();
        TestApp.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The form is expected to be finishing only after the main looper has advanced one second
        // past the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.isFinishing());

        ActivityManageActivity again = openList("丁" + stamp);
        MyActivityDetail saved = detail(((MyActivity.ContentBean) again.adapter.getData().get(position(again, "丁" + stamp))).getId());
        assertEquals("团购活动", saved.getActivityType().getName());
        assertEquals("2031-03-15", saved.getEndTime().substring(0, 10));
        // The detail is read back from the server: both banners, the one content picture, and a
        // picture URL containing /files/ rather than the local file path.
        assertEquals(2, saved.getActivityBannerPicList().size());
        assertEquals(1, saved.getActivityPics().size());
        assertTrue(saved.getActivityPics().get(0).getPicUrl().contains("/files/"));
    }

    @Test
    public void editingKeepsThePicturesAndThePreviewSharesTheLink() throws Exception {
        int id = add("戊" + stamp);
        ActivityManageActivity list = openList("戊" + stamp);
        row(list, "戊" + stamp).performClick();
        ActivityDetailActivity form = TestApp.next(list);
        EditText title = form.findViewById(R.id.et_activity_title);
        TestApp.await(() -> title.getText().toString().equals("戊" + stamp));
        assertEquals("2030-01-01", text(form.getWindow().getDecorView(), R.id.tv_start_time));
        RecyclerView banners = form.findViewById(R.id.rv_upload_pic_banner);
        // The one banner made by add, plus the placeholder.
        assertEquals(2, banners.getAdapter().getItemCount());
        banners.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_image).performClick();
        Intent viewer = shadowOf(form).getNextStartedActivity();
        assertEquals(ShowPhotosOfNetActivity.class.getName(), viewer.getComponent().getClassName());
        // Clicking a stored banner opens the viewer with that banner's URL as the only picture.
        assertEquals(Collections.singletonList(BANNER), viewer.getStringArrayListExtra("picture_list"));
        title.setText("己" + stamp);
        form.findViewById(R.id.tv_activity_save).performClick();
        TestApp.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.isFinishing());
        MyActivityDetail saved = detail(id);
        assertEquals("己" + stamp, saved.getName());
        assertEquals(BANNER, saved.getActivityBannerPicList().get(0).getPicUrl());

        // Saving an edit goes on to the web preview, which loads the page with hf=0 while its
        // share link uses hf=1.
        MyActivityWebViewActivity preview = TestApp.next(form);
        String page = "http://biz.example/bcard/#/activity?cId=1&id=" + id;
        assertEquals(page + "&hf=0", shadowOf((WebView) preview.findViewById(R.id.webview_wv)).getLastLoadedUrl());
        preview.findViewById(R.id.toolbar_iv_right).performClick();
        ArticleActivityTest.copyLink();
        assertEquals(page + "&hf=1", ArticleActivityTest.clipboard());
    }

    @Test
    public void aPickedPictureCanBeDeletedAfterARefusedSave() throws Exception {
        // Before the refused save, the banner grid holds the stored banner, the picked picture and
        // the placeholder.
        int id = add("辛" + stamp);
        ActivityManageActivity list = openList("辛" + stamp);
        row(list, "辛" + stamp).performClick();
        ActivityDetailActivity form = TestApp.next(list);
        TestApp.await(() -> text(form.getWindow().getDecorView(), R.id.et_activity_title).equals("辛" + stamp));
        pickPhotos(form, R.id.rv_upload_pic_banner, 1);
        // Deleted elsewhere meanwhile: the picture uploads, then the save is refused.
        api().deleteActivity("" + id).blockingFirst();
        form.findViewById(R.id.tv_activity_save).performClick();
        TestApp.await(() -> "保存失败：记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView banners = form.findViewById(R.id.rv_upload_pic_banner);
        // Deleting the picked picture at position 1 leaves the stored banner and the placeholder.
        banners.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_delete_image).performClick();
        assertEquals(2, banners.getAdapter().getItemCount());
    }

    @Test
    public void theFormRefusesMissingFieldsWrongDatesAndNoBanner() throws Exception {
        // The checks come in a fixed order (title, content, type, dates, then at least one
        // banner), and each step fills just enough to reach the next message.
        ActivityDetailActivity form = Robolectric.buildActivity(ActivityDetailActivity.class).setup().get();
        View save = form.findViewById(R.id.tv_activity_save);
        save.performClick();
        assertEquals("请填写活动标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_activity_title)).setText("庚" + stamp);
        save.performClick();
        assertEquals("请填写活动内容", ShadowToast.getTextOfLatestToast());
        fill(form, "庚" + stamp);
        save.performClick();
        assertEquals("请填写活动类型", ShadowToast.getTextOfLatestToast());
        pickType(form, 0);
        form.findViewById(R.id.tv_start_time).performClick();
        // Only the year wheel is set, so the start date lies in 2049 and the next save reports an
        // end date before the start until the end year is set to 2050.
        pick("完成", 2049);
        save.performClick();
        assertEquals("结束时间不能在开始时间之前", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_end_time).performClick();
        pick("完成", 2050);
        save.performClick();
        assertEquals("请添加至少1张图片", ShadowToast.getTextOfLatestToast());

        // A full grid of five banners has no placeholder; deleting one brings the placeholder back.
        pickPhotos(form, R.id.rv_upload_pic_banner, 5);
        RecyclerView banners = form.findViewById(R.id.rv_upload_pic_banner);
        assertEquals(5, banners.getAdapter().getItemCount());
        // Position 4 holds the fifth picture; after the delete that slot shows the placeholder,
        // whose delete icon is not shown.
        banners.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.select_delete_image).performClick();
        TestApp.await(() -> true);
        assertEquals(5, banners.getAdapter().getItemCount());
        assertFalse(banners.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.select_delete_image).isShown());
    }
}
