package com.teltedor.zqbang.refactor.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void open() {
        Backend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_user_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void passwordLoginReachesTheMainScreen() throws Exception {
        submit(TestApp.ADMIN, TestApp.PASSWORD);
        TestApp.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(LoginHelper.isLoggedIn());
        assertTrue(TestApp.next(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
    }
}
