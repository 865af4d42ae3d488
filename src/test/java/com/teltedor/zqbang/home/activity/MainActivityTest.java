/*
 * Checks MainActivity after login in two ways. Selecting each bottom navigation item must show a
 * matching pager page and toolbar title. Opening the screen must upload the device push token
 * stored at login to the backend. The token check compares the value in preferences with the one a
 * local stub reports for the user's phone.
 */
package com.teltedor.zqbang.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.util.ZqbPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomNavigationShowsEachTabWithItsTitle() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        ViewPager pager = main.findViewById(R.id.main_fl_container);
        TextView title = main.findViewById(R.id.toolbar_title);
        // Each row holds a navigation item id, the pager page it must show and the title string it
        // must set.
        int[][] tabs = {{R.id.navigation_client, 1, R.string.client}, {R.id.design_cases, 2, R.string.design_case},
                {R.id.navigation_data, 3, R.string.data_statistic}, {R.id.navigation_home, 0, R.string.app_name}};
        for (int[] tab : tabs) {
            navigation.setSelectedItemId(tab[0]);
            assertEquals(tab[1], pager.getCurrentItem());
            assertEquals(main.getString(tab[2]), title.getText().toString());
        }
        // With the home tab selected, the main toolbar is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.main_toolbar).getVisibility());
    }

    @Test
    public void openingUploadsThePushTokenForTheUser() throws Exception {
        TestApp.loggedIn("13800000004");
        // Waits until a push token has been stored in preferences, so MainActivity has one to
        // upload.
        TestApp.await(() -> !ZqbPreferences.getString(org.robolectric.RuntimeEnvironment.getApplication(), "push_device_token", "").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = ZqbPreferences.getString(main, "push_device_token", "");
        // The upload happens after the screen opens, so this waits until the stub reports the same
        // token.
        TestApp.await(() -> token.equals(pushTokenOf("13800000004")));
    }

    /**
     * Reads the token the local stub recorded for the phone. Any I/O error is rethrown as an
     * AssertionError, an unchecked error, so the helper can be called inside await's lambda.
     */
    private static String pushTokenOf(String phone) {
        try (InputStream in = new URL("http://127.0.0.1/_stub/pushToken?phone=" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
