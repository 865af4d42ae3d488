/*
 * Process-wide singleton over the brasavik preferences file with separate read and write handles.
 * init must run before any getter, and initEditor before any put or commit, or the null field
 * throws NullPointerException. Puts are staged on one shared editor and reach storage only when
 * commit is called.
 */
package com.teltedor.zqbang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * preference帮助类<br>
 * 取代繁琐的context.getSharedPreferences<br>
 * 首先必须调用一次PreferenceHelper的init方法
 *
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    private PreferenceHelper() {
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("brasavik", Context.MODE_PRIVATE);
    }

    @SuppressLint("CommitPrefEdits")
    public void initEditor(Context context) {
        editor = context.getSharedPreferences("brasavik", Context.MODE_PRIVATE).edit();
    }

    public void putInt(String identifier, int value) {
        editor.putInt(identifier, value);
    }

    public void putBoolean(String identifier, boolean value) {
        editor.putBoolean(identifier, value);
    }

    public void putString(String identifier, String value) {
        editor.putString(identifier, value);
    }

    public void putLong(String identifier, long value) {
        editor.putLong(identifier, value);
    }

    public void commit() {
        // Writes synchronously and discards the success flag. The same editor is kept, so later
        // puts batch into the next commit.
        editor.commit();
    }

    public int getInt(String identifier, int value) {
        return prefs.getInt(identifier, value);
    }

    public boolean getBoolean(String identifier, boolean value) {
        return prefs.getBoolean(identifier, value);
    }

    public String getString(String identifier, String value) {
        return prefs.getString(identifier, value);
    }

    public long getLong(String identifier, long value) {
        return prefs.getLong(identifier, value);
    }
}
