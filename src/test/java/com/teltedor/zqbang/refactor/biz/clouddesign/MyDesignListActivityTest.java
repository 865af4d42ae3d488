/*
 * Robolectric tests of the own-designs list and the screens it opens, for the admin seed account.
 * @Before opens the list and waits for its two designs, so each test starts from loaded rows; row
 * and text read laid-out rows and their text views. The tests cover the list and its end, and the
 * construction schedule split into hard and soft decoration with its model dialog and 3D show.
 * They also cover a toast for an unknown design number, and the walk-through page that carries the
 * session id and closes by a back event or the back button.
 */
package com.teltedor.zqbang.refactor.biz.clouddesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasavik.common.storage.SessionHolder;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.refactor.biz.article.ArticleActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDesignListActivityTest {
    private MyDesignListActivity list;

    @Before
    public void open() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        list = Robolectric.buildActivity(MyDesignListActivity.class).setup().get();
        TestApp.await(() -> list.recyclerView.getAdapter().getItemCount() == 2);
    }

    private View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this throw.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOwnDesignsAndEndsAtTheLastPage() {
        View first = row(list.recyclerView, 0);
        assertEquals("示例花园3-201", text(first, R.id.tv_name));
        assertEquals("示例花园 120m²", text(first, R.id.tv_info));
        assertEquals("上海市", text(first, R.id.tv_address));
        // Reuses the article tests' drag helper to ask for a next page.
        ArticleActivityTest.pullUp((View) list.refreshLayout, list.recyclerView);
        // The footer is the refresh layout's third child, as in the article tests.
        TextView footer = (TextView) ((android.view.ViewGroup) list.refreshLayout).getChildAt(2);
        TestApp.await(() -> "没有更多数据了".equals(footer.getText().toString()));
        // Still 2 designs after the pull, so the list ended without adding rows.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void scheduleSplitsHardAndSoftDecorationAndShowsTheModels() throws Exception {
        row(list.recyclerView, 0).performClick();
        SimulatedConstructionActivity schedule = TestApp.next(list);
        RecyclerView hard = schedule.findViewById(R.id.rv_hard), soft = schedule.findViewById(R.id.rv_soft);
        // Both lists fill after the screen opens, so the checks wait until each holds two entries.
        TestApp.await(() -> hard.getAdapter().getItemCount() == 2 && soft.getChildCount() == 2);
        assertEquals("示例花园3-201", text(schedule.findViewById(android.R.id.content), R.id.tv_name));
        assertEquals("水电改造", text(row(hard, 0), R.id.tv_detail_name));
        // The screen shows separate day totals for hard decoration (15) and soft decoration (3),
        // while a soft row shows its own 2.
        assertEquals("15天", text(schedule.findViewById(android.R.id.content), R.id.tv_days_hard));
        assertEquals("3天", text(schedule.findViewById(android.R.id.content), R.id.tv_days_soft));
        assertEquals("2天", text(row(soft, 0), R.id.tv_days));

        // The pull-down arrow toggles the hard list: the first click hides it and the second shows
        // it again.
        schedule.findViewById(R.id.xiala_view_hard).performClick();
        assertEquals(View.GONE, hard.getVisibility());
        schedule.findViewById(R.id.xiala_view_hard).performClick();
        assertEquals(View.VISIBLE, hard.getVisibility());

        row(soft, 0).findViewById(R.id.tv_detail).performClick();
        // Tapping a soft row's detail opens a dialog whose list holds that item's models.
        RecyclerView models = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_item);
        TestApp.await(() -> models.getChildCount() == 2);
        assertEquals("三人沙发", text(models.getChildAt(0), R.id.tv_detail_name));
        assertEquals("60", text(models.getChildAt(0), R.id.tv_cost_mins));

        schedule.findViewById(R.id.sc_text).performClick();
        M5DWebActivity show = TestApp.next(schedule);
        // This show URL is plain http and carries only the design number, unlike the walk-through
        // below.
        assertEquals("http://3d.designapp.example/aim5d/4d/show/?design_no=D10001",
                shadowOf((WebView) show.findViewById(R.id.webview_wv)).getLastLoadedUrl());
    }

    @Test
    public void anUnknownDesignSaysSo() {
        // Opening the schedule directly for design number D0, which the backend does not know,
        // must end in a toast.
        Robolectric.buildActivity(SimulatedConstructionActivity.class, new Intent().putExtra("no", "D0")).setup();
        TestApp.await(() -> "设计不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theWalkThroughCarriesTheSessionAndItsPageClosesIt() throws Exception {
        row(list.recyclerView, 1).findViewById(R.id.tv_mock).performClick();
        M5DWebActivity show = TestApp.next(list);
        WebView web = show.findViewById(R.id.webview_wv);
        // The walk-through URL is https and appends the current session id after the design
        // number.
        assertEquals("https://3d.designapp.example/aim5d/4d/show/?design_no=D10002&sessionid=" + SessionHolder.getSessionId(),
                shadowOf(web).getLastLoadedUrl());
        ((M5DWebActivity.BackEventBridge) shadowOf(web).getJavascriptInterface("app")).onBackEvent();
        // The back event arrives through the JavaScript interface registered as app, and the check
        // waits for the finish rather than asserting at once.
        TestApp.await(show::isFinishing);

        row(list.recyclerView, 1).findViewById(R.id.tv_mock).performClick();
        M5DWebActivity again = TestApp.next(list);
        again.findViewById(R.id.back).performClick();
        // The page's own back button finishes the activity at once, so no wait is needed.
        assertTrue(again.isFinishing());
    }
}
