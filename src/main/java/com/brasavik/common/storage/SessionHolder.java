package com.brasavik.common.storage;

import android.content.SharedPreferences;

/**
 * The session id is kept under its own key, separate from the cookie store.
 */
public class SessionHolder {
    public static final String SESSION_ID_KEY = "SESSION_ID";

    public static void saveSessionId(String sessionId) {
        SharedPreferences.Editor editor = Preferences.getPreferences().edit();
        editor.putString(SESSION_ID_KEY, sessionId);
        editor.commit();
    }

    public static String getSessionId() {
        // Returns "" when no session id has been saved.
        return Preferences.getPreferences().getString(SESSION_ID_KEY, "");
    }

    public static void clearSessionId() {
        SharedPreferences.Editor editor = Preferences.getPreferences().edit();
        editor.remove(SESSION_ID_KEY);
        editor.commit();
    }
}
