/*
 * Stores the login session id and the last account in the shared preferences under two fixed keys,
 * committing each change synchronously. clearSessionId drops only the session id, while clear
 * drops both in a single commit.
 */
package com.brasavik.common.storage;

import android.content.SharedPreferences;

public class SessionHolder {
    /**
     * The key names are public, so other code can read or remove these entries directly in the
     * same preferences file.
     */
    public static final String SESSION_ID_KEY = "SESSION_ID";
    public static final String ACCOUNT_KEY = "ACCOUNT";

    public static void saveSessionId(String sessionId) {
        SharedPreferences.Editor editor = Preferences.getPreferences().edit();
        editor.putString(SESSION_ID_KEY, sessionId);
        editor.commit();
    }

    public static String getSessionId() {
        // Returns "" when no session id has been saved, or after either clear method.
        return Preferences.getPreferences().getString(SESSION_ID_KEY, "");
    }

    public static void clearSessionId() {
        SharedPreferences.Editor editor = Preferences.getPreferences().edit();
        editor.remove(SESSION_ID_KEY);
        editor.commit();
    }

    /**
     * The phone number of the last successful login; "" when none is stored.
     */
    public static void saveAccount(String account) {
        Preferences.getPreferences().edit().putString(ACCOUNT_KEY, account).commit();
    }

    public static String getAccount() {
        return Preferences.getPreferences().getString(ACCOUNT_KEY, "");
    }

    /**
     * Logout: drops both the session id and the stored account.
     */
    public static void clear() {
        Preferences.getPreferences().edit().remove(SESSION_ID_KEY).remove(ACCOUNT_KEY).commit();
    }
}
