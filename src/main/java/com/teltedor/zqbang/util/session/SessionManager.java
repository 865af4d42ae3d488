package com.teltedor.zqbang.util.session;

import android.text.TextUtils;

import com.teltedor.zqbang.ZqbangApplication;
import com.teltedor.zqbang.util.PreferenceHelper;
import com.brasavik.common.http.HttpClientFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Public API for managing session cookies.
 */
public class SessionManager {
    public static final String SESSION_ID_VERIFY_KEY = "sessionId_verify";
    public static final String SESSION_ID_LOGIN_KEY = "sessionId_login";

    public static final String TAG = "SessionApi";
    /**
     * Retrieves the session cookie from the server.
     */
    private static final String HEADER_SET_COOKIE = "Set-Cookie";
    /**
     * Adds session cookie to outgoing headers.
     */
    private static final String HEADER_COOKIE = "Cookie";
    /**
     * Contains the session id of the cookie.  Also contains additional key-pairs, but we don't care.
     */
    private static final String COOKIE_SESSION_ID = "sessionid";

    /**
     * 用户登陆信息，用于保存user_id
     */
    private static final String COOKIE_USER_INFO_PREFIX = "userinfo=";

    private static final String HEADER_REQUESTED_WITH = "x-requested-with";
    private static final String VALUE_XML_HTTP_REQUEST = "XMLHttpRequest";

    /**
     * app 信息
     */
    private static final String HEADER_APP_INFO = "AppInfo";


    /*
     * sharedPreferences , save sessionId for login user and before login.
     */
    private PreferenceHelper preferences;

    private String sessionId;

    private static SessionManager instance;


    /**
     * A private constructor means every caller shares the one instance from getInstance().
     */
    private SessionManager(){
        preferences = PreferenceHelper.getInstance();
    }

    /**
     * get sessionManger instance
     * @return SessionManager instance
     */
    public static SessionManager getInstance(){
        // Double-checked locking: the lock is taken only while instance is still null.
        if(null == instance){
            synchronized(SessionManager.class){
                if(null == instance){
                    instance = new SessionManager();
                }
            }
        }

        return instance;
    }

    /**
     * Saves the session id and the user id from the response headers.
     *
     * @param headers the response headers of a network response.
     */
    public final void saveSessionFromHeaders(Map<String, String> headers) {
        // Only a Set-Cookie header that mentions sessionid is processed; other responses leave the
        // stored sessionId unchanged.
        if (!headers.containsKey(HEADER_SET_COOKIE) ||
                !headers.get(HEADER_SET_COOKIE).contains(COOKIE_SESSION_ID)) {
            return;
        }

        String setCookie = headers.get(HEADER_SET_COOKIE);
        if (setCookie.length() > 0) {
            String filteredCookies = null;
            String userInfo = null;
            /*
             * Set-Cookie holds ';'-separated parts, among them
             * userinfo=... and sessionid=...
             */
            String[] cookies = setCookie.split(";");
            for (String singleCookie : cookies) {
                // Any part containing "sessionid" matches; if several match, the last one wins.
                if (singleCookie.contains(COOKIE_SESSION_ID)) {
                    filteredCookies = singleCookie;
                }
                if (singleCookie.contains(COOKIE_USER_INFO_PREFIX)) {
                    userInfo = singleCookie;
                }
            }

            if (filteredCookies != null) {
                // The value is the text after the first '='; an empty value such as "sessionid="
                // throws ArrayIndexOutOfBoundsException.
                sessionId = filteredCookies.split("=")[1];
            }

            if(userInfo != null){
                saveUserId(userInfo);
            }

        }
    }

    /**
     * Adds session cookies to the provided <code>Map<String, String></code>.
     *
     * @param headers The <code>Map<String, String></code> to add cookies to.
     */
    public final void addSessionHeaders(Map<String, String> headers) {
        // The field is copied into a local so the check and the append use the same value.
        String currentSessionId = sessionId;
        if (!TextUtils.isEmpty(currentSessionId) &&currentSessionId.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(COOKIE_SESSION_ID);
            builder.append("=");
            builder.append(currentSessionId);

            /*
             * if there are other cookies set, add them to the header
             * else, only add the session
             */
            if (headers.containsKey(HEADER_COOKIE)) {
                builder.append(";");
                builder.append(headers.get(HEADER_COOKIE));
            }

            headers.put(HEADER_COOKIE, builder.toString());
        }

        // These headers are always added, even when there is no session id.
        headers.put(HEADER_APP_INFO, HttpClientFactory.appInfo);
        headers.put(HEADER_REQUESTED_WITH, VALUE_XML_HTTP_REQUEST);
        headers.put("Accept-Language", "en-CN;q=1, zh-Hans-CN;q=0.9");
    }

    public void loadSession(@SessionManager.SessionKey String storedPreference){
        preferences.init(ZqbangApplication.instance);
        // The current in-memory sessionId is the default, so a missing preference key keeps it.
        sessionId = preferences.getString(storedPreference,sessionId);
    }

    public void saveSession(@SessionManager.SessionKey String storedPreference){
        preferences.initEditor(ZqbangApplication.instance);
        preferences.putString(storedPreference, sessionId);
        preferences.commit();
    }


    /**
     * This sets the in-memory id and persists it under the given key in one step.
     */
    public void storeSession(String storedPreference,String sessionId){
        this.sessionId = sessionId;
        preferences.initEditor(ZqbangApplication.instance);
        preferences.putString(storedPreference, this.sessionId);
        preferences.commit();
    }

    public void saveUserId(String userInfoCookie){
        if(TextUtils.isEmpty(userInfoCookie) || !userInfoCookie.contains("user_id")){
            return;
        }

        try {
            preferences.initEditor(ZqbangApplication.instance);
            // The cookie is decoded twice, so a value that was URL-encoded twice is fully
            // unescaped.
            String decodedCookie = URLDecoder.decode(userInfoCookie, "utf-8");
            decodedCookie = URLDecoder.decode(decodedCookie, "utf-8");
            decodedCookie = decodedCookie.replace(COOKIE_USER_INFO_PREFIX, "");

            String[] cookies = decodedCookie.split("&");

            for (String singleCookie : cookies) {
                if (singleCookie.contains("user_id")) {
                    // A user_id value that is not numeric throws NumberFormatException, which is
                    // not caught here.
                    long user_id = Long.parseLong(extractValue(singleCookie));
                    preferences.putLong("user_id", user_id);
                    break;
                }
            }

            preferences.commit();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String extractValue(String keyValuePair){
        String[] keyValue = keyValuePair.split("=");
        // A pair with no '=' gives "", and Long.parseLong then fails on it.
        return keyValue.length > 1 ? keyValue[1] : "";
    }



    /**
     * Marks values that are preference keys of a stored session id.
     */
    public @interface SessionKey{}
}
