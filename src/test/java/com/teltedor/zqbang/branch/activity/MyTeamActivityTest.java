/*
 * Robolectric tests for the team screens: the two tabs of designers and project managers, adding a
 * member, editing and deleting one, paging, and form checks. Each test first creates a new paid
 * company, then adds members through the API with addByApi or through the add form. Results are
 * read back from the tab titles, whose counts sit in parentheses, and from each tab fragment's
 * recycler view. One test destroys the screen before its lists load and checks that the adapters
 * still fill. Another feeds empty camera results to the add and detail screens.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.CompanyCertificationActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    /**
     * Waits until both tab titles carry the expected counts, e.g. "(1)" and "(0)" after one
     * designer is added, so callers only read the lists after they have loaded.
     */
    static MyTeamActivity team(String designers, String pms) {
        MyTeamActivity a = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.my_team_tab_layout);
        TestApp.await(() -> ("设计师" + designers).equals(tabs.getTabAt(0).getText().toString())
                && ("项目经理" + pms).equals(tabs.getTabAt(1).getText().toString()));
        return a;
    }

    /** The member list of tab {@code tab} (0 designers, 1 project managers). */
    static RecyclerView list(MyTeamActivity a, int tab) {
        // Takes the fragment by its index in the fragment manager, so it relies on the tab
        // fragments being registered in tab order with nothing before them.
        Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
        return f.getView().findViewById(R.id.common_recycler_view);
    }

    /**
     * Creates a member directly through the API, calling it synchronously with blockingFirst, and
     * returns the new id from data.id in the JSON answer. In these tests state 1 adds a designer
     * and state 2 a project manager.
     */
    static int addByApi(int state, String name, String phone) throws Exception {
        // The team size of 6 set here is what the detail test later reads back.
        String body = new JSONObject().put("name", name).put("mobilephone", phone).put("positionname", "项目经理")
                .put("worktime", "5年").put("teamNumber", "6").put("description", "稳").toString();
        String answer = api().addUser(state, RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst().string();
        return new JSONObject(answer).getJSONObject("data").getInt("id");
    }

    @Test
    public void addDesignerWithPortraitAndStyleShowsUpInTheList() throws Exception {
        newPaidCompany("13911110005");
        MyTeamActivity a = team("(0)", "(0)");
        tap(a, "新增");
        MyTeamAddActivity add = TestApp.next(a);
        // The add screen gets type 1 from the designer tab, which is selected first.
        assertEquals(1, add.getIntent().getIntExtra("team_detail_add_type", -1));
        type(add, R.id.team_add_et_name, "郑设计");
        type(add, R.id.team_add_telephone, "13911119004");
        type(add, R.id.team_add_tv_position, "主案设计师");
        type(add, R.id.team_add_tv_experience, "6年");
        type(add, R.id.team_add_et_description, "擅长小户型");
        pickList(add, R.id.team_add_tv_style, "现代", "北欧");
        pickPhoto(add, add.findViewById(R.id.team_add_ll_portrait));
        add.findViewById(R.id.team_add_tv_finish).performClick();
        TestApp.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Reopening the team screen checks that the designer count became 1; row() fails if the
        // name is absent.
        row(list(team("(1)", "(0)"), 0), "郑设计");
    }

    @Test
    public void memberDetailIsShownEditedSavedAndDeleted() throws Exception {
        newPaidCompany("13911110006");
        addByApi(2, "冯经理", "13911119005");
        MyTeamActivity a = team("(0)", "(1)");
        row(list(a, 1), "冯经理").performClick();
        MyTeamDetailActivity detail = TestApp.next(a);
        TestApp.await(() -> "冯经理".equals(text(detail, R.id.team_detail_tv_name)));
        assertEquals("13911119005", text(detail, R.id.team_detail_telephone));
        // "6" is the teamNumber that addByApi sent.
        assertEquals("6", text(detail, R.id.team_detail_et_team));
        type(detail, R.id.team_detail_tv_position, "工程总监");
        type(detail, R.id.team_detail_et_team, "12");
        detail.findViewById(R.id.team_detail_tv_finish).performClick();
        TestApp.await(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Rebuilding with the same intent reloads the member, so the checks see saved data, not
        // the edited views.
        MyTeamDetailActivity again = Robolectric.buildActivity(MyTeamDetailActivity.class, detail.getIntent()).setup().get();
        TestApp.await(() -> "工程总监".equals(text(again, R.id.team_detail_tv_position)));
        assertEquals("12", text(again, R.id.team_detail_et_team));
        // The toolbar's right icon deletes the member.
        again.findViewById(R.id.toolbar_iv_right).performClick();
        TestApp.await(again::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete both counts are zero and the project manager list is empty.
        assertEquals(0, list(team("(0)", "(0)"), 1).getAdapter().getItemCount());
    }

    @Test
    public void designerListLoadsTenAtATimeAndTheNextPageOnPullUp() throws Exception {
        newPaidCompany("13911110013");
        // Eleven designers, one more than a page; each phone is formatted from the loop index.
        for (int i = 0; i < 11; i++) addByApi(1, "设计师" + i, String.format("139111180%02d", i));
        MyTeamActivity a = team("(11)", "(0)");
        RecyclerView rv = list(a, 0);
        // The first page holds ten.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Scrolls to the last loaded row and lets pending work run (await on a condition that is
        // already true) before the drag.
        rv.scrollToPosition(9);
        TestApp.await(() -> true);
        // The drag goes to the recycler's parent as an upward move from y 400 to y 100 within 50
        // ms, which must load the next page.
        View layout = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // Eleven rows once the second page adds the remaining one.
        TestApp.await(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void addWorksAndLeavingIsSafeBeforeTheListsHaveLoaded() throws Exception {
        newPaidCompany("13911110015");
        addByApi(1, "褚设计", "13911119010");
        addByApi(2, "秦经理", "13911119011");
        ActivityController<MyTeamActivity> screen = Robolectric.buildActivity(MyTeamActivity.class).setup();
        MyTeamActivity a = screen.get();
        // The adapters are captured before any data arrives and are checked only after the screen
        // is destroyed.
        RecyclerView.Adapter<?> designers = list(a, 0).getAdapter(), pms = list(a, 1).getAdapter();
        tap(a, "新增");
        // Tapping add before the lists load still starts the add screen for designers.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("team_detail_add_type", -1));
        // Destroys the screen while requests may still be pending; they must still complete into
        // the captured adapters without crashing.
        screen.pause().stop().destroy();
        TestApp.await(() -> designers.getItemCount() == 1 && pms.getItemCount() == 1);
    }

    @Test
    public void aCameraShotWhosePictureIsLostUploadsNothing() throws Exception {
        newPaidCompany("13911110016");
        // The camera answers OK with no data to a screen recreated meanwhile, which lost the shot's uri.
        MyTeamAddActivity add = Robolectric.buildActivity(MyTeamAddActivity.class,
                new Intent().putExtra("team_detail_add_type", 1)).setup().get();
        // The null result intent is the case under test: the screen must neither upload nor
        // finish.
        add.onActivityResult(17, Activity.RESULT_OK, null);
        Intent open = new Intent().putExtra("team_detail_type", 1).putExtra("id", addByApi(1, "尤设计", "13911119012"));
        MyTeamDetailActivity detail = Robolectric.buildActivity(MyTeamDetailActivity.class, open).setup().get();
        TestApp.await(() -> "尤设计".equals(text(detail, R.id.team_detail_tv_name)));
        // The same empty result goes to the detail screen once its member has loaded.
        detail.onActivityResult(30, Activity.RESULT_OK, null);
        // Neither screen finishes, so the empty result set off no save.
        assertFalse(add.isFinishing() || detail.isFinishing());
    }

    @Test
    public void memberFormsRefuseEmptyFieldsAndWrongOrTakenPhones() throws Exception {
        newPaidCompany("13911110014");
        MyTeamActivity a = team("(0)", "(0)");
        ((TabLayout) a.findViewById(R.id.my_team_tab_layout)).getTabAt(1).select();
        tap(a, "新增");
        MyTeamAddActivity add = TestApp.next(a);
        // Only the project manager form shows the team-size field.
        assertEquals(View.VISIBLE, add.findViewById(R.id.team_add_et_team).getVisibility());
        type(add, R.id.team_add_et_name, "卫经理");
        type(add, R.id.team_add_telephone, "1391111");
        type(add, R.id.team_add_tv_position, "项目经理");
        type(add, R.id.team_add_tv_experience, "3年");
        type(add, R.id.team_add_et_description, "细心");
        // The form's checks run in turn here: empty fields, then phone format, then the server's
        // taken-phone answer.
        View finish = add.findViewById(R.id.team_add_tv_finish);
        // The team size is still empty at this point.
        finish.performClick();
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        type(add, R.id.team_add_et_team, "5");
        finish.performClick();
        // The seven-digit phone fails the format check once every field is filled.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.team_add_telephone, "13800000004");
        finish.performClick();
        // The server refuses a well-formed phone that is already registered, and the form stays
        // open.
        TestApp.await(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        Intent open = new Intent().putExtra("team_detail_type", 1).putExtra("id", addByApi(1, "蒋设计", "13911119008"));
        MyTeamDetailActivity detail = Robolectric.buildActivity(MyTeamDetailActivity.class, open).setup().get();
        TestApp.await(() -> "蒋设计".equals(text(detail, R.id.team_detail_tv_name)));
        // Clearing a single field on the detail form is enough to block saving.
        type(detail, R.id.team_detail_tv_experience, "");
        detail.findViewById(R.id.team_detail_tv_finish).performClick();
        assertEquals("信息填写不完善", ShadowToast.getTextOfLatestToast());
    }
}
