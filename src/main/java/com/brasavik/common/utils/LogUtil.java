/*
 * Thin wrappers over android.util.Log; every method except log() uses the fixed tag LogUtil.
 */
package com.brasavik.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
