package com.teltedor.zqbang.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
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
        Backend.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(TestApp.next(start) instanceof LoginActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void loggedInStartOpensTheMainScreenAndPassesThePushOn() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        Intent tapped = new Intent().putExtra("push", "{\"msg_id\":\"1\"}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tapped).setup().get();
        MainActivity main = TestApp.next(start);
        assertEquals("{\"msg_id\":\"1\"}", main.getIntent().getStringExtra("push"));
    }

    @Test
    public void loggingOutInTheSettingsMakesTheAppStartAtLoginAgain() throws Exception {
        TestApp.loggedIn(TestApp.ADMIN);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_tv_log_out).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(LoginHelper.hasAccessToken() || LoginHelper.hasStoredAccount());
        assertTrue(TestApp.next(settings) instanceof LoginActivity);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(TestApp.next(start) instanceof LoginActivity);
    }
}
