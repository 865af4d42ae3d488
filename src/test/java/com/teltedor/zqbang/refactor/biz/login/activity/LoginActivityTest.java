/*
 * Drives the login screen and its forgot-password screens end to end under Robolectric, with a
 * backend started before each test, and checks toasts, started screens, stored login state and, in
 * one test, which URIs connections were opened for. Each test builds a fresh LoginActivity in
 * open(). Helpers type into fields, click views and wait on a condition through TestApp.await
 * before asserting, because answers arrive after network calls. SMS codes are read back with
 * Backend.lastSmsCode, so a code must have been requested for that phone first. recordConnections
 * swaps the process-wide proxy selector, and the after-method puts the saved one back.
 */
package com.teltedor.zqbang.refactor.biz.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.home.activity.MainActivity;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.util.ZqbPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Phone of a second account, used for the SMS-code and forgot-password flows; the
     * forgot-password test expects it to pass the registered-phone check and to keep
     * TestApp.PASSWORD after a refused reset.
     */
    private static final String DESIGNER = "13800000003";
    private LoginActivity login;
    /**
     * URIs handed to the recording proxy selector, in call order; a copy-on-write list lets
     * connection threads add while the test thread reads and prints it.
     */
    private final List<URI> connected = new CopyOnWriteArrayList<>();
    /**
     * Default selector saved by recordConnections; it stays null in tests that never call it, so
     * restoreProxySelector leaves the default alone there.
     */
    private ProxySelector system;

    @Before
    public void open() {
        // Started before the activity is built, since setup() takes the activity through create,
        // start and resume.
        Backend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void restoreProxySelector() {
        // Restoring matters because ProxySelector.setDefault is process-wide: the recording
        // selector would otherwise keep collecting URIs during later tests.
        if (system != null) ProxySelector.setDefault(system);
    }

    /** Notes from now on the scheme and host of every connection opened. */
    private void recordConnections() {
        system = ProxySelector.getDefault();
        // Every connection that asks the default selector for a route gets noted; answering
        // NO_PROXY keeps those connections direct, so recording does not change where they go.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                connected.add(uri);
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * Fills both fields and clicks without waiting; callers wait for the outcome themselves, for
     * example through nextAfterAnswer.
     */
    private void submit(String phone, String password) {
        type(login, R.id.login_user_et, phone);
        type(login, R.id.login_password_et, password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Clicks the view and returns the toast it leads to (at once or after a network answer). */
    private static String toastOf(Activity screen, int viewId) {
        // The count taken before the click makes the wait end only on a new toast: with two toasts
        // already shown it waits for a third, so a leftover toast from an earlier step is never
        // returned.
        int before = ShadowToast.shownToastCount();
        screen.findViewById(viewId).performClick();
        TestApp.await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private String loginToast(String phone, String password) {
        type(login, R.id.login_user_et, phone);
        type(login, R.id.login_password_et, password);
        return toastOf(login, R.id.login_btn);
    }

    private static void type(Activity screen, int viewId, String text) {
        ((EditText) screen.findViewById(viewId)).setText(text);
    }

    /**
     * T is inferred from the assignment at the call site; the wait covers screens that are started
     * only once a network answer has arrived.
     */
    private static <T extends Activity> T nextAfterAnswer(Activity screen) throws Exception {
        TestApp.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return TestApp.next(screen);
    }

    @Test
    public void passwordLoginReachesTheMainScreen() throws Exception {
        submit(TestApp.ADMIN, TestApp.PASSWORD);
        TestApp.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The stored login flag and the finishing login screen together show that the login
        // completed, not only that a screen was started.
        assertTrue(LoginHelper.isLoggedIn());
        assertTrue(TestApp.next(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeCountsDownOnTheButtonAndLogsIn() throws Exception {
        // Switches the form to SMS-code login; from here the password field takes the code, as
        // submit below shows.
        login.findViewById(R.id.change_login_type_tv).performClick();
        type(login, R.id.login_user_et, DESIGNER);
        TextView button = login.findViewById(R.id.vfcode_tv);
        assertEquals("短信验证码已发送", toastOf(login, R.id.vfcode_tv));
        assertFalse(button.isEnabled());
        // Right after the code is sent, the button is disabled and shows the remaining seconds;
        // advancing the main looper 60 seconds runs the whole countdown, after which it is enabled
        // again with its retry text.
        assertEquals("60s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
        submit(DESIGNER, Backend.lastSmsCode(DESIGNER));
        assertTrue(nextAfterAnswer(login) instanceof MainActivity);
        // A successful SMS login stores the phone under "mobilephone" in ZqbPreferences.
        assertEquals(DESIGNER, ZqbPreferences.getString(login, "mobilephone", ""));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        String phone = "13900000141";
        // The phone is prepared through the API before the UI starts: an SMS code is requested for
        // it, and a session is obtained with that code and the "verifycode" type.
        ApiService account = HttpClientFactory.createService(login, "https://account.example", ApiService.class);
        account.sendSms(phone).blockingFirst();
        HttpClientFactory.createService(login, "https://biz.service.example", ApiService.class, phone,
                Backend.lastSmsCode(phone), "verifycode").getSession().blockingFirst();
        login.findViewById(R.id.login_forget_password_tv).performClick();
        ForgetPswConfirmActivity confirm = TestApp.next(login);
        type(confirm, R.id.pwd_forget_confirm_et_phone, phone);
        // Recording starts only now, so the URIs checked later come from the forgot-password
        // screens and not from the preparation calls.
        recordConnections();
        confirm.findViewById(R.id.tv_next_step).performClick();
        ForgetPswResetActivity reset = nextAfterAnswer(confirm);
        type(reset, R.id.forget_pwd_et_verifycode, Backend.lastSmsCode(phone));
        type(reset, R.id.forget_pwd_et_new_pwd, "new-pass-1");
        // The confirmation differs from the new password in its last character, so the reset
        // screen must refuse it locally and start no screen.
        type(reset, R.id.forget_pwd_et_new_pwd_confirm, "new-pass-l");
        assertEquals("两次输入的密码不一致", toastOf(reset, R.id.tv_next_step));
        assertNull(shadowOf(reset).peekNextStartedActivity());
        type(reset, R.id.forget_pwd_et_new_pwd_confirm, "new-pass-1");
        reset.findViewById(R.id.tv_next_step).performClick();
        ForgetPswSuccessActivity success = nextAfterAnswer(reset);
        // The reset reached the account host over https, and no connection went to it over plain
        // http.
        assertTrue(connected.toString(), connected.contains(URI.create("https://account.decorsite.example/")));
        assertFalse(connected.toString(), connected.contains(URI.create("http://account.decorsite.example/")));
        success.findViewById(R.id.tv_next_step).performClick();
        // The success screen starts a new login screen; reassigning the field makes submit type
        // into that one rather than into the old one.
        login = TestApp.next(success);
        submit(phone, "new-pass-1");
        assertTrue(nextAfterAnswer(login) instanceof MainActivity);
    }

    @Test
    public void rejectedInputsShowTheirMessagesAndSendNothing() {
        // Each case is refused before any screen starts: a ten-digit phone, a five-character
        // password and, in SMS mode, an empty or five-digit code.
        assertEquals("请输入正确的手机号", loginToast("1380000000", TestApp.PASSWORD));
        assertEquals("请输入至少6位密码", loginToast(TestApp.ADMIN, "12345"));
        login.findViewById(R.id.change_login_type_tv).performClick();
        assertEquals("请输入验证码", loginToast(TestApp.ADMIN, ""));
        assertEquals("请输入6位验证码", loginToast(TestApp.ADMIN, "12345"));
        // Eleven digits alone do not pass the phone check when a code is requested; the button
        // stays enabled because no countdown started.
        type(login, R.id.login_user_et, "12345678901");
        assertEquals("请输入正确的手机号", toastOf(login, R.id.vfcode_tv));
        assertTrue(login.findViewById(R.id.vfcode_tv).isEnabled());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void failuresShowTheServerMessageThenTheLimitMessageFromTheThird() {
        // the token endpoint answers a rejected login with HTTP 400, which the observer names so
        String rejected = "服务器无法处理请求[400]", tooMany = login.getString(R.string.pwfailedexceed);
        assertEquals(rejected, loginToast(TestApp.ADMIN, "wrong-pass"));
        assertEquals(rejected, loginToast(TestApp.ADMIN, "wrong-pass"));
        // The third failure in a row shows the limit message instead of the server message.
        assertEquals(tooMany, loginToast(TestApp.ADMIN, "wrong-pass"));
        login.findViewById(R.id.change_login_type_tv).performClick();
        // With another phone in SMS mode the same pattern repeats: two server messages, then the
        // code-limit message.
        assertEquals(rejected, loginToast("13900000149", "000000"));
        assertEquals(rejected, loginToast("13900000149", "000000"));
        assertEquals(login.getString(R.string.vcodefailedexceed), loginToast("13900000149", "000000"));
        assertFalse(LoginHelper.isLoggedIn());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordRejectsAnUnregisteredPhoneAndAWrongCode() throws Exception {
        login.findViewById(R.id.login_forget_password_tv).performClick();
        ForgetPswConfirmActivity confirm = TestApp.next(login);
        type(confirm, R.id.pwd_forget_confirm_et_phone, "13900000148");
        assertEquals("该手机号未注册", toastOf(confirm, R.id.tv_next_step));
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        type(confirm, R.id.pwd_forget_confirm_et_phone, DESIGNER);
        confirm.findViewById(R.id.tv_next_step).performClick();
        ForgetPswResetActivity reset = nextAfterAnswer(confirm);
        String code = Backend.lastSmsCode(DESIGNER);
        // Picks a six-digit code that is sure to differ from the one just sent.
        type(reset, R.id.forget_pwd_et_verifycode, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.forget_pwd_et_new_pwd, "new-pass-2");
        type(reset, R.id.forget_pwd_et_new_pwd_confirm, "new-pass-2");
        assertEquals("验证码错误", toastOf(reset, R.id.tv_next_step));
        assertNull(shadowOf(reset).peekNextStartedActivity());
        // The refused reset left the password unchanged, so the old one still logs in.
        submit(DESIGNER, TestApp.PASSWORD);
        assertTrue(nextAfterAnswer(login) instanceof MainActivity);
    }
}
