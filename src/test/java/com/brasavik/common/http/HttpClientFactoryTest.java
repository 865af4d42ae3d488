/*
 * Runs HttpClientFactory services against Backend on a fixed base URL. One test logs in through
 * the overload that takes credentials. It follows the token from that login into TokenStorage and
 * into later plain calls, down to a 401 once storage is cleared. The other test checks that an
 * answer whose code is not the success value arrives as an error carrying the server's message.
 */
package com.brasavik.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brasavik.common.framework.App;
import com.brasavik.common.storage.SessionHolder;
import com.brasavik.common.storage.TokenStorage;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HttpClientFactoryTest {
    private static final String BIZ = "http://biz.decorsite.example";

    interface Api {
        @GET("/api/v1/user/session")
        Observable<ResponseBody> session();

        @GET("/web/v1/user/verifycode")
        Observable<HttpResult> verifycode(@Query("phone") String phone);
    }

    @Before
    public void startBackend() {
        Backend.start();
        // Clearing the cached token keeps one test's login from carrying over into the next.
        HttpClientFactory.accessToken = "";
    }

    private Api plain() {
        return HttpClientFactory.createService(RuntimeEnvironment.getApplication(), BIZ, Api.class);
    }

    @Test
    public void loginKeepsTheTokenThatLaterCallsCarry() throws Exception {
        Api login = HttpClientFactory.createService(RuntimeEnvironment.getApplication(), BIZ, Api.class, "13800000001", "123456", "");
        assertTrue(login.session().blockingFirst().string().contains("13800000001"));
        assertFalse(TokenStorage.getToken(TokenStorage.ACCESS_TOKEN_KEY).isEmpty());
        assertEquals("13800000001", SessionHolder.getAccount());

        // With the in-memory token wiped, the plain call still succeeds, so the token must be read
        // back from storage.
        HttpClientFactory.accessToken = "";
        assertTrue(plain().session().blockingFirst().string().contains("13800000001"));

        TokenStorage.clear();
        // test() collects the error instead of throwing, and the first error must be an HTTP 401.
        assertEquals(401, ((HttpException) plain().session().test().errors().get(0)).code());
    }

    @Test
    public void answersWithoutTheSuccessCodeBecomeErrors() {
        assertEquals(10000, plain().verifycode("13800000001").blockingFirst().getCode());
        // An unknown phone number gets an answer without the success code, and its message
        // surfaces as the exception message.
        Throwable e = plain().verifycode("13900000000").test().errors().get(0);
        assertEquals("该手机号未注册", e.getMessage());
    }
}
