/*
 * Drives the registration screen, reached from the login screen's register link, against the
 * backend that open starts. toastOf fills in the phone and code, clicks a view and returns the
 * next toast, so each check is one input paired with its expected message. A successful
 * registration reads the SMS code the backend recorded, then expects MainActivity and the phone
 * and company name stored in preferences.
 */
package com.teltedor.zqbang.register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.login.activity.LoginActivity;
import com.teltedor.zqbang.util.ZqbPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity register;

    @Before
    public void open() throws Exception {
        Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tv_register).performClick();
        register = TestApp.next(login);
    }

    private String toastOf(int viewId, String phone, String code) {
        ((EditText) register.findViewById(R.id.login_user_et)).setText(phone);
        ((EditText) register.findViewById(R.id.login_code_et)).setText(code);
        // Counting toasts before the click makes the wait react only to this click's toast, even
        // when its text repeats an earlier one.
        int before = ShadowToast.shownToastCount();
        register.findViewById(viewId).performClick();
        TestApp.await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewPhoneGetsACodeAndItsAccountOpensTheMainScreen() throws Exception {
        // This number must still be unregistered on the backend; the refusal test uses
        // TestApp.ADMIN, which is taken.
        String phone = "13900000142";
        assertEquals("短信验证码已发送", toastOf(R.id.vfcode_tv, phone, ""));
        // A successful send starts the countdown on the code button at 60s.
        assertEquals("60s", ((TextView) register.findViewById(R.id.vfcode_tv)).getText().toString());
        ((EditText) register.findViewById(R.id.login_code_et)).setText(Backend.lastSmsCode(phone));
        register.findViewById(R.id.register_btn).performClick();
        TestApp.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertTrue(TestApp.next(register) instanceof MainActivity);
        assertEquals(phone, ZqbPreferences.getString(register, "mobilephone", ""));
        assertEquals("我的公司", ZqbPreferences.getString(register, "companyName", ""));
    }

    @Test
    public void aTakenPhoneOrAShortCodeIsRefused() {
        assertEquals("该手机号已注册", toastOf(R.id.vfcode_tv, TestApp.ADMIN, ""));
        // A refused send leaves the code button enabled, so no countdown has started.
        assertTrue(register.findViewById(R.id.vfcode_tv).isEnabled());
        // A ten-digit number is refused as an invalid phone.
        assertEquals("请输入正确的手机号", toastOf(R.id.vfcode_tv, "1390000014", ""));
        // The phone here is valid, so only the five-digit code causes the refusal.
        assertEquals("请输入6位验证码", toastOf(R.id.register_btn, "13900000143", "12345"));
        // None of the refused attempts opens another screen.
        assertNull(shadowOf(register).peekNextStartedActivity());
    }
}
