/*
 * Checks the data tab of the main screen, where each date tab shows a DataStatFragment with totals
 * and a table of rows. open logs in as the admin, builds a new MainActivity, selects the data item
 * and a date tab, runs pending main-looper work, then waits until the view total is shown. book
 * posts appointments straight to the backend so a test can watch totals grow. The visit counts
 * asserted depend on the seeded visits of company 1.
 */
package com.teltedor.zqbang.refactor.biz.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class DataStatFragmentTest {
    private MainActivity main;

    /** The data tab of a new main screen of the admin, on the given date tab, once its totals are shown. */
    private DataStatFragment<?, ?> open(int tab, Class<? extends DataStatFragment<?, ?>> type) throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        // A new MainActivity on each call, so the figures are loaded afresh; the field keeps only
        // the latest one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_data);
        ((TabLayout) main.findViewById(R.id.home_data_tablayout)).getTabAt(tab).select();
        // Lets the fragment work triggered by the tab selection run before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the first attached fragment of the requested class; get() throws if none is
        // attached, which fails the test.
        DataStatFragment<?, ?> f = type.cast(main.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
        TestApp.await(() -> text(f.rootView, R.id.stat_tv_view_count).length() > 0);
        return f;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The rows of a stat list, each as "col1 col2 col3". */
    private static String rows(RecyclerView list) {
        // An exact width and unbounded height give the list room for every row, so each position
        // has a view holder when it is read below; the measure is repeated on each call because
        // expanding a row adds rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // For example, a row with columns "主页", "1" and "7" becomes "主页 1 7\n".
            out.append(text(row, R.id.col1)).append(' ').append(text(row, R.id.col2)).append(' ').append(text(row, R.id.col3)).append('\n');
        }
        return out.toString();
    }

    static void book(String fields) throws Exception {
        // The JSON body is closed right after fields, so fields must start with a comma, e.g.
        // ",\"pageType\":\"活动页面\"".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/api/appointment/addcommon/order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"companyId\":1,\"ownerName\":\"统计客户\",\"ownerTel\":\"13955550000\"" + fields + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void todayCountsTheNewBookingsInTotalsAndTable() throws Exception {
        DataStatFragment<?, ?> today = open(0, TodayStatFragment.class);
        int before = Integer.parseInt(text(today.rootView, R.id.stat_tv_appoint_count));
        assertEquals("1", text(today.rootView, R.id.stat_tv_view_count));
        book(",\"pageType\":\"活动页面\"");
        book(",\"pageType\":\"活动页面\"");
        // Reopened so the totals are fetched again after the bookings.
        today = open(0, TodayStatFragment.class);
        assertEquals(before + 2, Integer.parseInt(text(today.rootView, R.id.stat_tv_appoint_count)));
        String table = rows(today.rootView.findViewById(R.id.stat_recycler_view));
        assertTrue(table, table.startsWith("店铺主页 1 "));
        // The activity-page row must show 0 in the second column and at least 2 in the third; "at
        // least" leaves room for bookings made by other tests.
        java.util.regex.Matcher activity = java.util.regex.Pattern.compile("\n活动页面 0 (\\d+)\n").matcher(table);
        assertTrue(table, activity.find() && Integer.parseInt(activity.group(1)) >= 2);
    }

    @Test
    public void storeRowsExpandIntoTheirPages() throws Exception {
        DataStatFragment<?, ?> month = open(3, Last30DaysStatFragment.class);
        RecyclerView table = month.rootView.findViewById(R.id.stat_recycler_view);
        // Lays out the outer table first so that its third row has a view holder.
        rows(table);
        RecyclerView designers = table.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_subs);
        String store = "示例装饰工程有限公司 3 \\d+\n";
        assertTrue(rows(designers).matches(store));
        // Clicking the store row expands its two page rows beneath it, and clicking again
        // collapses them.
        designers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_expand).performClick();
        assertTrue(rows(designers).matches(store + "主页 1 \\d+\n模板案例 2 \\d+\n"));
        designers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_expand).performClick();
        assertTrue(rows(designers).matches(store));
    }

    @Test
    public void eachTabCountsTheVisitsOfItsOwnDates() throws Exception {
        // the seeded visits of company 1 are 0, 2, 4, ... 18 days old
        YearMonth lastMonth = YearMonth.now().minusMonths(1);
        // Each i stands for the visit 2·i days old. For example, on the 5th of a month the visits
        // 6 to 18 days old fall in the previous month, so i = 3..9 and the count is 7.
        long inLastMonth = IntStream.range(0, 10).filter(i -> YearMonth.from(LocalDate.now().minusDays(2 * i)).equals(lastMonth)).count();
        // No seeded visit is exactly one day old, so yesterday shows 0, while all ten are at most
        // 18 days old and fall within the last 30 days.
        assertEquals("0", text(open(1, YesterdayStatFragment.class).rootView, R.id.stat_tv_view_count));
        assertEquals("4", text(open(2, Last7DaysStatFragment.class).rootView, R.id.stat_tv_view_count));
        assertEquals("10", text(open(3, Last30DaysStatFragment.class).rootView, R.id.stat_tv_view_count));
        assertEquals(String.valueOf(inLastMonth), text(open(4, LastMonthStatFragment.class).rootView, R.id.stat_tv_view_count));
    }
}
