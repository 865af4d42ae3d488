/*
 * Round-trips a login session through SessionManager. Cookies from a Set-Cookie header are parsed
 * and saved to preferences, then loaded again and written into a later request's headers along
 * with fixed extra headers.
 */
package com.teltedor.zqbang.util.session;

import static org.junit.Assert.assertEquals;

import com.brasavik.common.framework.App;
import com.brasavik.common.http.HttpClientFactory;
import com.teltedor.zqbang.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SessionManagerTest {

    @Test
    public void sessionCookieOfALoginAnswerIsSentWithLaterRequests() {
        SessionManager manager = SessionManager.getInstance();
        Map<String, String> answer = new HashMap<>();
        // The userinfo value is percent-encoded twice (%253D becomes %3D, then =). So user_id 42
        // is found only after two decodes, while sessionid is a plain cookie.
        answer.put("Set-Cookie", "userinfo=user_id%253D42%2526name%253Dz; sessionid=abc123; Path=/");
        manager.saveSessionFromHeaders(answer);
        // Saving under the login key puts the session id into preferences; the assertions below
        // read it back from there.
        manager.saveSession(SessionManager.SESSION_ID_LOGIN_KEY);

        PreferenceHelper preferences = PreferenceHelper.getInstance();
        // The helper is initialised with the application before anything is read from it.
        preferences.init(RuntimeEnvironment.getApplication());
        assertEquals(42L, preferences.getLong("user_id", 0L));
        assertEquals("abc123", preferences.getString(SessionManager.SESSION_ID_LOGIN_KEY, null));

        // appInfo is static and must be set before addSessionHeaders, which copies it into the
        // AppInfo header.
        HttpClientFactory.appInfo = "app-info";
        Map<String, String> request = new HashMap<>();
        request.put("Cookie", "lang=zh");
        manager.loadSession(SessionManager.SESSION_ID_LOGIN_KEY);
        manager.addSessionHeaders(request);
        // The session cookie goes before the request's existing cookie, joined by ";" with no
        // space.
        assertEquals("sessionid=abc123;lang=zh", request.get("Cookie"));
        assertEquals("app-info", request.get("AppInfo"));
        assertEquals("XMLHttpRequest", request.get("x-requested-with"));
    }
}
