/*
 * Robolectric tests that drive the design-case list fragment inside the main activity for a chosen
 * seed account. open sets up the account through TestApp, builds MainActivity, switches the bottom
 * navigation to the design-cases tab and picks the list fragment out of the fragment manager. The
 * other helpers read the fragment's adapter, fake drags on its refresh layout and reach its
 * footer. The tests cover refresh, the end of paging and opening a case, the empty view for a
 * company without cases, and disposal of pending requests when the fragment is removed.
 */
package com.teltedor.zqbang.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.branch.activity.DesignCaseDetailActivity;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.adapter.DesignCaseListAdapter;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class DesignCaseListFragmentTest {
    /**
     * Set by the last open call, so tests can start the next activity from it and remove fragments
     * through its manager.
     */
    private MainActivity main;

    private DesignCaseListFragment open(String phone) throws Exception {
        TestApp.loggedIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.design_cases);
        return (DesignCaseListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DesignCaseListFragment).findFirst().get();
    }

    private static DesignCaseListAdapter adapter(DesignCaseListFragment f) {
        return (DesignCaseListAdapter) f.recyclerView.getAdapter();
    }

    private static void pull(DesignCaseListFragment f, boolean up) {
        View layout = (View) f.refreshLayout;
        // Each pair is an action and a y coordinate at x 100. The press is at y 400, then a move
        // to 900 gives a 500 px pull down, or a move to 0 gives a 400 px drag up; no ACTION_UP is
        // sent.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, up ? 0 : 900}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    private static TextView footer(DesignCaseListFragment f) {
        ViewGroup layout = (ViewGroup) f.refreshLayout;
        // Relies on the footer being the refresh layout's last child.
        return (ClassicsFooter) layout.getChildAt(layout.getChildCount() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void casesListRefreshLoadMoreAndOpen() throws Exception {
        DesignCaseListFragment cases = open(TestApp.ADMIN);
        TestApp.await(() -> adapter(cases).getData().size() == 2);
        // Emptying the rows first means the next wait only passes once the pull down has reloaded
        // them.
        adapter(cases).setNewData(new ArrayList<>());
        pull(cases, false);
        TestApp.await(() -> adapter(cases).getData().size() == 2);
        // Dragging up asks for another page; with both cases already shown, the footer must switch
        // to its end text and the row count stays at 2.
        pull(cases, true);
        TextView footer = footer(cases);
        TestApp.await(() -> footer.getVisibility() == View.VISIBLE && footer.getText().toString().equals("没有更多数据了"));
        assertEquals(2, adapter(cases).getData().size());
        // Position 1 is the second case, and its holder is only non-null while that row is laid
        // out.
        View row = cases.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("示例花园", text(row, R.id.design_case_tv_house));
        assertEquals("三室两厅", text(row, R.id.design_case_tv_house_type));
        assertEquals("120m²", text(row, R.id.design_case_tv_area));
        assertEquals("上海市", text(row, R.id.design_case_tv_city));
        row.performClick();
        DesignCaseDetailActivity detail = TestApp.next(main);
        // The detail screen receives the tapped row's numeric id as a string extra.
        assertEquals(String.valueOf(adapter(cases).getData().get(1).getId()), detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void companyWithoutCasesShowsTheEmptyView() throws Exception {
        DesignCaseListFragment cases = open("13800000002");
        View empty = cases.rootView.findViewById(R.id.refresh_ll_empty);
        TestApp.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cases.recyclerView.getVisibility());
    }

    @Test
    public void requestsStopWhenTheListsViewGoes() throws Exception {
        DesignCaseListFragment cases = open("13800000002");
        // Observable.never neither emits nor completes, so this Disposable can only report
        // disposed if the fragment disposes it.
        Disposable request = Observable.never().subscribe();
        cases.disposables.add(request);
        // commitNow removes the fragment synchronously, so its teardown has run before the
        // assertion.
        main.getSupportFragmentManager().beginTransaction().remove(cases).commitNow();
        assertTrue(request.isDisposed());
    }
}
