/*
 * Persists the access and refresh tokens in the shared preferences. It also copies each saved
 * value into the static fields of HttpClientFactory, so the in-memory tokens follow every save and
 * clear done here.
 */
package com.brasavik.common.storage;

import android.content.SharedPreferences;

import com.brasavik.common.http.HttpClientFactory;

public class TokenStorage {
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";

    public static void saveTokens(String accessToken, String refreshToken) {
        SharedPreferences.Editor editor = Preferences.getPreferences().edit();
        editor.putString(ACCESS_TOKEN_KEY, accessToken);
        editor.putString(REFRESH_TOKEN_KEY, refreshToken);
        editor.commit();
        HttpClientFactory.accessToken = accessToken;
        HttpClientFactory.refreshToken = refreshToken;
    }

    /**
     * Replaces only the access token; the stored and in-memory refresh tokens stay as they were.
     */
    public static void saveAccessToken(String accessToken) {
        SharedPreferences.Editor editor = Preferences.getPreferences().edit();
        editor.putString(ACCESS_TOKEN_KEY, accessToken);
        editor.commit();
        HttpClientFactory.accessToken = accessToken;
    }

    /**
     * Returns "" for a key that was never saved and after clear.
     */
    public static String getToken(String key) {
        return Preferences.getPreferences().getString(key, "");
    }

    public static void clear() {
        SharedPreferences.Editor editor = Preferences.getPreferences().edit();
        // The tokens are overwritten with "" rather than removed, so the keys stay present but
        // read the same as tokens that were never saved.
        editor.putString(ACCESS_TOKEN_KEY, "");
        editor.putString(REFRESH_TOKEN_KEY, "");
        editor.commit();
        HttpClientFactory.accessToken = "";
        HttpClientFactory.refreshToken = "";
    }
}
