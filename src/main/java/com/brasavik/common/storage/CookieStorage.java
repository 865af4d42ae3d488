/*
 * Persists OkHttp cookies as one JSON array string in the shared preferences and rebuilds them on
 * load. saveCookies replaces the whole stored set, loadCookies parses it back, and clearCookies
 * deletes it. getUserId reads the stored cookies itself, while getSessionId searches a list the
 * caller passes in. Every write is committed synchronously, so a load right after a save sees the
 * new value.
 */
package com.brasavik.common.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie存储辅助类
 */
public class CookieStorage {

    private static final String COOKIE_KEY = "cookie";
    private static final String USERINFO_KEY = "userinfo";
    private static final String SESSION_KEY = "www-sessionid";
    private static final String USER_ID_KEY = "user_id";

    /**
     * 保存cookie信息
     */
    public static void saveCookies(List<Cookie> cookies) {
        SharedPreferences preferences = Preferences.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // The old entry is removed and committed before the new array is written, so the stored
        // set is replaced, never merged.
        if (preferences.contains(COOKIE_KEY)) {
            editor.remove(COOKIE_KEY);
            editor.commit();
        }
        JSONArray array = new JSONArray();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            Cookie cookie = cookies.get(i);
            // Cookies with an empty name are not written.
            if (!TextUtils.isEmpty(cookie.name())) {
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    object.put("name", cookie.name());
                    object.put("value", cookie.value());
                    object.put("domain", cookie.domain());
                    object.put("path", cookie.path());
                    object.put("expires", cookie.expiresAt());
                    array.put(i, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        editor.putString(COOKIE_KEY, array.toString());
        editor.commit();
    }

    /**
     * 加载cookie信息
     *
     * @return cookie列表
     */
    public static List<Cookie> loadCookies() {
        // An empty string means nothing was saved or the key was cleared, and gives an empty,
        // immutable list.
        String cookie = Preferences.getPreferences().getString(COOKIE_KEY, "");
        if (TextUtils.isEmpty(cookie)) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(cookie);
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject object = array.optJSONObject(i);
                // The opt getters return defaults instead of throwing, so missing fields read as
                // empty strings and a missing expiry reads as 0.
                String name = object.optString("name");
                String value = object.optString("value");
                String domain = object.optString("domain");
                String path = object.optString("path");
                long expires = object.optLong("expires");
                // hostOnlyDomain runs after domain and sets the same domain, so each restored
                // cookie is host-only in OkHttp.
                cookies.add(new Cookie.Builder()
                        .name(name)
                        .value(value)
                        .domain(domain)
                        .expiresAt(expires)
                        .hostOnlyDomain(domain)
                        .path(path)
                        .build());
            }
            return cookies;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 清除cookie信息
     */
    public static void clearCookies() {
        SharedPreferences preferences = Preferences.getPreferences();
        if (preferences.contains(COOKIE_KEY)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(COOKIE_KEY);
            editor.commit();
        }
    }

    /**
     * Looks for a stored cookie named userinfo and extracts its user_id field. It returns null
     * when that cookie's value is empty, and "" when nothing matches or decoding fails.
     */
    public static String getUserId() {
        List<Cookie> cookies = loadCookies();
        if (cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                if (USERINFO_KEY.equals(cookie.name())) {
                    String content = cookie.value();
                    if (TextUtils.isEmpty(content)) {
                        return null;
                    }
                    // the user info cookie value is URL-encoded twice
                    try {
                        content = URLDecoder.decode(URLDecoder.decode(content, "UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        return "";
                    }
                    // Takes the first occurrence of user_id and skips it plus one separator
                    // character, reading up to the next & or the end. Example: in
                    // a=1&user_id=42&b=3 the key starts at 4 and the next & is at 14, so
                    // substring(12, 14) gives 42.
                    if (content.contains(USER_ID_KEY)) {
                        int startIndex = content.indexOf(USER_ID_KEY);
                        int endIndex = content.indexOf("&", startIndex);
                        // When user_id is the last field, indexOf returns -1, and this check turns
                        // that into the end of the string.
                        if (endIndex <= startIndex) {
                            endIndex = content.length();
                        }
                        return content.substring(startIndex + USER_ID_KEY.length() + 1, endIndex);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the value of the first cookie in the given list named www-sessionid, or "" when none
     * matches. The list must not be null.
     */
    public static String getSessionId(List<Cookie> cookies) {
        if (cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                if (SESSION_KEY.equals(cookie.name())) {
                    return cookie.value();
                }
            }
        }
        return "";
    }
}
