/*
 * Tests StartActivity's routing. Logged out, it opens LoginActivity and finishes. Logged in, it
 * opens MainActivity and, for a push type it handles, a detail screen as well. Pushes come as a
 * JSON string in the "push" extra, the shape the push service puts into tap intents. The last test
 * logs out through settings and checks that a new start lands on login again.
 */
package com.teltedor.zqbang.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.branch.activity.ConstructionCaseDetailActivity;
import com.teltedor.zqbang.branch.activity.SettingsActivity;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.refactor.biz.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void loggedOutStartOpensTheLoginScreen() throws Exception {
        // Only the backend is started and nobody logs in, so the start has no session.
        Backend.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(TestApp.next(start) instanceof LoginActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void loggedInStartOpensTheMainScreenAndASitePushOverIt() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        // A PACKAGE_EXPIRE push opens nothing besides MainActivity.
        Intent other = new Intent().putExtra("push", "{\"body\":{\"title\":\"续费\"},\"extra\":{\"messageType\":\"PACKAGE_EXPIRE\"}}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, other).setup().get();
        assertTrue(TestApp.next(start) instanceof MainActivity);
        assertNull(shadowOf(start).getNextStartedActivity());

        Intent tapped = new Intent().putExtra("push", "{\"body\":{\"title\":\"工地审核\"},\"extra\":{\"messageType\":\"BUILD_SITE_AUDIT\",\"bid\":\"7\"}}");
        start = Robolectric.buildActivity(StartActivity.class, tapped).setup().get();
        // A BUILD_SITE_AUDIT push opens the case detail screen. Its bid string "7" must arrive as
        // the int extra id 7.
        Intent site = shadowOf(start).getNextStartedActivity();
        assertEquals(ConstructionCaseDetailActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(7, site.getIntExtra("id", 0));
        // MainActivity is still started alongside the detail screen.
        assertTrue(TestApp.next(start) instanceof MainActivity);
    }

    @Test
    public void loggingOutInTheSettingsMakesTheAppStartAtLoginAgain() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_tv_log_out).performClick();
        assertTrue(settings.isFinishing());
        // Logging out must clear both the access token and the stored account.
        assertFalse(LoginHelper.hasAccessToken() || LoginHelper.hasStoredAccount());
        assertTrue(TestApp.next(settings) instanceof LoginActivity);
        // A new StartActivity after logout has nothing to log in with, so it must route to login.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(TestApp.next(start) instanceof LoginActivity);
    }
}
