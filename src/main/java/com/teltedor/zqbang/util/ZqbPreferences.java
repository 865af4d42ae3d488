/*
 * Static put, get and remove helpers. Each write builds its own editor and commits it immediately,
 * so unlike PreferenceHelper no init or separate commit step is needed.
 */
package com.teltedor.zqbang.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every call opens the "zqb" file in private mode, separate from the "brasavik" file used by
 * PreferenceHelper.
 */
public class ZqbPreferences {
	public static void putString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences("zqb", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		// commit blocks the calling thread until the value is written, and its boolean result is
		// ignored here; the same holds for the other writers.
		edit.commit();
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("zqb", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public static void putInt(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences("zqb", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	/**
	 * Returns defValue when the key is absent. A key stored with another type makes the getter
	 * throw ClassCastException, and the same applies to getInt and getBoolean.
	 */
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences("zqb", Context.MODE_PRIVATE);
		return preferences.getString(key, defValue);
	}
	
	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences("zqb", Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences("zqb", Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defValue);
	}
	
	public static void remove(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("zqb", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// Removing a key that is absent leaves the file unchanged.
		edit.remove(key);
		edit.commit();
	}
}
