/*
 * Tests the client lists on MainActivity's client tab. Clients are booked through the public
 * booking endpoint, then the client tab is opened, and the lists are scrolled, pulled and
 * long-pressed with simulated touch. open logs in, builds MainActivity into the main field and
 * selects the client tab. fragment then finds a list fragment among those the activity's fragment
 * manager holds, so open must run before fragment and the row checks. pull and loadAll drive
 * refresh and paging by dispatching touch events and idling the main looper until the adapter's
 * items change.
 */
package com.teltedor.zqbang.home.fragment.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.base.view.BaseRefreshFragment;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.home.model.sub.ClientAppointListItem;
import com.teltedor.zqbang.view.adapter.ClientListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientListFragmentsTest {
    /**
     * Set by open and read by fragment and by the intent checks, so it holds the activity of the
     * latest open call.
     */
    private MainActivity main;

    private <T extends BaseRefreshFragment> T open(String phone, Class<T> type) throws Exception {
        TestApp.loggedIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_client);
        return fragment(type);
    }

    private <T> T fragment(Class<T> type) {
        // Takes the first fragment of the requested class. Without one, get() throws.
        return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    static List<ClientAppointListItem> items(BaseRefreshFragment f) {
        // Rows are read from the adapter, so checks see exactly what the list holds.
        return ((ClientListAdapter) f.recyclerView.getAdapter()).getItems();
    }

    static int indexOf(BaseRefreshFragment f, String name) {
        // Returns the first position whose owner name matches, or -1 when the client is not in the
        // loaded rows.
        for (int i = 0; i < items(f).size(); i++) if (items(f).get(i).getOwnerName().equals(name)) return i;
        return -1;
    }

    /** Pulls the list down (refresh) or up at its end (load more) and waits until its rows change or 2 s pass. */
    static void pull(BaseRefreshFragment f, boolean up) {
        // Scrolls to the last row for a pull up, or to the top for a pull down, so the refresh
        // layout accepts the gesture.
        f.recyclerView.scrollToPosition(up ? f.recyclerView.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = (View) f.refreshLayout;
        List<ClientAppointListItem> before = items(f);
        int n = before.size();
        // Press at y 400, then move and release at y 0 for a pull up, or at y 900 for a pull down.
        // All events use x 100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, up ? 0 : 900}, {MotionEvent.ACTION_UP, up ? 0 : 900}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        long end = System.currentTimeMillis() + 2000;
        // The list is compared by identity as well as size, so a reload that swaps in a new list
        // of the same length still ends the wait.
        while (items(f) == before && items(f).size() == n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void loadAll(BaseRefreshFragment f) {
        // Starts at -1, so it pulls at least once. It stops when a pull leaves the item count
        // unchanged, meaning no further page came.
        for (int n = -1; n != items(f).size(); ) {
            n = items(f).size();
            pull(f, true);
        }
    }

    static View row(BaseRefreshFragment f, int position) {
        f.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling and idling first ensures a holder exists for the position.
        return f.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the row and picks the only entry of its context menu; returns that entry's title. */
    static String markFromMenu(BaseRefreshFragment f, int position) {
        row(f, position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row's menu must offer exactly one entry, which is then picked.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        String title = menu.getListView().getAdapter().getItem(0).toString();
        shadowOf(menu).clickOnItem(0);
        // Waits for the confirmation toast, so the move to the other list has been saved.
        TestApp.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        return title;
    }

    /** A client booking through the public booking form of the company. */
    static void book(long companyId, String name, String tel) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/api/appointment/addcommon/order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"companyId\":" + companyId + ",\"ownerName\":\"" + name + "\",\"ownerTel\":\"" + tel + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test right away.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void clientsPageInAreCalledAndMoveBetweenTheListsFromTheMenu() throws Exception {
        // A tag from the clock makes this run's client names differ from those booked in earlier
        // runs.
        String tag = "客户" + System.nanoTime() % 100000 + "-";
        TestApp.paid(1);
        TestApp.loggedIn(TestApp.ADMIN);
        // Eleven bookings with numbers ending 0000 to 0010: one more than the ten rows that fill
        // the first page.
        for (int i = 0; i < 11; i++) book(1, tag + i, "1391234" + String.format("%04d", i));
        UncontactedClientFragment uncontacted = open(TestApp.ADMIN, UncontactedClientFragment.class);
        // Only the first ten rows load at first, so loadAll pulls up until every page is in.
        TestApp.await(() -> items(uncontacted).size() == 10);
        loadAll(uncontacted);
        for (int i = 0; i < 11; i++) assertTrue(indexOf(uncontacted, tag + i) >= 0);

        // Tapping a row opens the dialer on the client's number. Client 3 was booked with the
        // number ending 0003.
        row(uncontacted, indexOf(uncontacted, tag + 3)).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340003", dial.getDataString());

        // In the uncontacted list the only menu entry marks the client as contacted.
        assertEquals(main.getString(R.string.home_set_contacted), markFromMenu(uncontacted, indexOf(uncontacted, tag + 3)));
        // After the move the list reloads its first page of ten, and once fully loaded client 3 is
        // no longer in it.
        TestApp.await(() -> items(uncontacted).size() == 10);
        loadAll(uncontacted);
        assertEquals(-1, indexOf(uncontacted, tag + 3));

        ((TabLayout) main.findViewById(R.id.home_client_tablayout)).getTabAt(1).select();
        ContactedClientFragment contacted = fragment(ContactedClientFragment.class);
        TestApp.await(() -> indexOf(contacted, tag + 3) >= 0);
        // In the contacted list the only menu entry moves the client back to uncontacted.
        assertEquals(main.getString(R.string.home_set_uncontacted), markFromMenu(contacted, indexOf(contacted, tag + 3)));
        TestApp.await(() -> indexOf(contacted, tag + 3) < 0);
        // The uncontacted list is pulled down to refresh and then fully loaded, so client 3 shows
        // there again.
        pull(uncontacted, false);
        loadAll(uncontacted);
        assertTrue(indexOf(uncontacted, tag + 3) >= 0);
    }

    @Test
    public void freePackageShowsFiveClientsAndSaysWhy() throws Exception {
        // This account is on the free package.
        UncontactedClientFragment uncontacted = open("13800000002", UncontactedClientFragment.class);
        // Only five clients are listed, and a toast gives the reason.
        TestApp.await(() -> items(uncontacted).size() == 5);
        assertEquals("免费版只可以查看5条客户预约，升级套餐可查看全部", ShadowToast.getTextOfLatestToast());
    }
}
