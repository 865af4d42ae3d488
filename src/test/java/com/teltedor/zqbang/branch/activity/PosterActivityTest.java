/*
 * Opens PosterActivity from three places and checks what each poster shows: a design case detail,
 * a construction site detail and the activity list. Each test reaches its source screen, taps its
 * poster entry and takes the started PosterActivity with TestApp.next. It then compares text views
 * and waits for the QR image view to get a drawable. The design case test also long-presses the
 * poster and saves it through the dialog that opens. Every test runs with TestApp.paid(1) and the
 * admin login.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.DesignCaseActivityTest.text;
import static com.teltedor.zqbang.branch.activity.PostCommodityActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.refactor.adapter.MyActivityAdapter;
import com.teltedor.zqbang.refactor.biz.myactivity.ActivityManageActivity;
import com.teltedor.zqbang.util.ImageUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    @Before
    public void login() throws Exception {
        // The paid state is set before logging in, so the session begins with it.
        TestApp.paid(1);
        TestApp.loggedIn(TestApp.ADMIN);
    }

    /**
     * The QR code counts as shown once its ImageView has a drawable. The image's content is not
     * inspected.
     */
    private static void hasQrCode(PosterActivity poster, int id) {
        ImageView qr = poster.findViewById(id);
        TestApp.await(() -> qr.getDrawable() != null);
    }

    @Test
    public void designCasePosterShowsTheCaseWithItsQrCodeAndIsSavedOnLongPress() throws Exception {
        DesignCaseDetailActivity detail = DesignCaseActivityTest.openDetail("示例花园");
        // The poster entry on the detail page starts PosterActivity, which TestApp.next picks up.
        detail.findViewById(R.id.poster_rr).performClick();
        PosterActivity poster = TestApp.next(detail);
        assertEquals("示例花园北欧风", text(poster, R.id.tite_case_text));
        assertEquals("上海市 上海市 徐汇区 示例路88弄5号", text(poster, R.id.address_case_text));
        assertEquals("原木与白墙，采光通透。", text(poster, R.id.introduce_text));
        hasQrCode(poster, R.id.ercode);

        // A long press on the poster's root view opens a dialog whose save entry writes the poster
        // as an image.
        poster.findViewById(R.id.father_view).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.save_text).performClick();
        assertEquals("海报图片生成成功", ShadowToast.getTextOfLatestToast());
        // Saving closes the dialog.
        assertTrue(!dialog.isShowing());
        // Only files whose names start with "poster_" count, and exactly one must exist in the app
        // directory afterwards.
        File[] saved = new File(ImageUtil.getAppDirectory()).listFiles((dir, name) -> name.startsWith("poster_"));
        assertEquals(1, saved.length);
    }

    @Test
    public void sitePosterOpensFromTheSitePage() throws Exception {
        // The site id is looked up through the API because the detail screen is opened by id.
        ApiService api = HttpClientFactory.createService(RuntimeEnvironment.getApplication(), "http://biz.example", ApiService.class);
        JSONArray sites = new org.json.JSONObject(api.getBuildSiteList(0, 100).blockingFirst().string())
                .getJSONObject("data").getJSONArray("content");
        int id = 0;
        for (int i = 0; i < sites.length(); i++) {
            // Keeps the id of the last site with this name. If none matches, id stays 0.
            id = sites.getJSONObject(i).getString("buildName").equals("示例花园3-201") ? sites.getJSONObject(i).getInt("id") : id;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstructionCaseDetailActivity.class).putExtra("id", id);
        ConstructionCaseDetailActivity site = Robolectric.buildActivity(ConstructionCaseDetailActivity.class, intent).setup().get();
        // Waits for the site detail to load before tapping its poster entry.
        TestApp.await(() -> text(site, R.id.include_construction_detail_tv_build_name).length() > 0);
        site.findViewById(R.id.poster_rr).performClick();
        PosterActivity poster = TestApp.next(site);
        assertEquals("示例花园3-201", text(poster, R.id.name_text));
        assertEquals("上海市 上海市 徐汇区 示例路88弄3号201", text(poster, R.id.intro_text));
        assertEquals("现代简约", text(poster, R.id.tv_site_style));
        hasQrCode(poster, R.id.ercode_image);
    }

    @Test
    public void activityPosterOpensFromTheActivityList() throws Exception {
        // Adds the activity through the generic post helper, with a start and end date in the
        // future.
        ConstructionCaseActivityTest.post("/api/app/activity/add",
                "{'name':'店庆活动','desc':'到店有礼','useRules':'每户一次','startTime':'2030-01-01','endTime':'2030-02-01'}");
        ActivityManageActivity activities = Robolectric.buildActivity(ActivityManageActivity.class).setup().get();
        RecyclerView list = activities.findViewById(R.id.activity_list);
        MyActivityAdapter shown = (MyActivityAdapter) list.getAdapter();
        TestApp.await(() -> shown.getData().stream().anyMatch(a -> a.getName().equals("店庆活动")));
        // The row's position is looked up by name in the adapter data, because other activities
        // may come before it.
        int position = shown.getData().indexOf(shown.getData().stream().filter(a -> a.getName().equals("店庆活动")).findFirst().get());
        // container_haibao is the row's poster entry.
        row(list, position, R.id.container_haibao).performClick();
        PosterActivity poster = TestApp.next(activities);
        // The poster's texts arrive after it opens, so this waits before comparing them.
        TestApp.await(() -> text(poster, R.id.tite_text).length() > 0);
        assertEquals("店庆活动", text(poster, R.id.tite_text));
        // The time line ends with the formatted end date.
        assertTrue(text(poster, R.id.time_text).endsWith("——2030年02月01日"));
        hasQrCode(poster, R.id.ercode);
    }
}
