package com.teltedor.zqbang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brasavik.common.http.HttpClientFactory;
import com.brasavik.common.storage.SessionHolder;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test helpers: the backend stand-in, a logged-in seed account, waiting for async answers. */
public final class TestApp {
    public static final String ADMIN = "13800000001";
    public static final String PASSWORD = "123456";

    private TestApp() {
    }

    /** Logs in as the app's LoginPresenter does: token, session id, then the user's init data. */
    public static void loggedIn(String phone) throws Exception {
        Backend.start();
        // The token is static and would otherwise carry over from an earlier test.
        HttpClientFactory.accessToken = "";
        // The phone and password make this service log in first. The session id comes from the
        // answer's data.id.
        ApiService withLogin = HttpClientFactory.createService(RuntimeEnvironment.getApplication(),
                "https://biz.service.example", ApiService.class, phone, PASSWORD, "");
        String session = withLogin.getSession().blockingFirst().string();
        SessionHolder.saveSessionId(new JSONObject(session).getJSONObject("data").getString("id"));
        // This plain service relies on the token saved by the login above.
        String user = HttpClientFactory.createService(RuntimeEnvironment.getApplication(),
                "https://biz.service.example", ApiService.class).initUser().blockingFirst().string();
        LoginHelper.parseLoginModel(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Gives a company a paid package. Every company of the stand-in's has an expired one, so a test
     * of a feature behind the home screen's expiry check (team, sites, more than five clients) calls
     * this before it logs in.
     */
    public static void paid(long companyId) {
        Backend.setPackage(companyId, "旗舰版", "2030-12-31");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // Wall-clock deadline of 15 s, after which the wait fails.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the main-thread callbacks that network answers posted. The check comes before
            // the sleep, so a condition that already holds returns at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // Gives the background threads time to answer before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Taking the intent consumes it, so a second call gives the next started activity or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // The intent must name a component, since the class is loaded from it.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
