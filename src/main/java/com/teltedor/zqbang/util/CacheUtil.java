/*
 * Measures and empties the app's internal and external cache directories together, reporting the
 * size as megabytes with two decimals.
 */
package com.teltedor.zqbang.util;

import android.content.Context;

import com.brasavik.common.utils.FileUtil;

import java.util.Locale;

/**
 * The app's cache: its internal and external cache directories.
 */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        // getExternalCacheDir can be null when shared storage is unavailable; the sum relies on
        // FileUtil.getFileSize accepting that.
        long size = FileUtil.getFileSize(context.getCacheDir()) + FileUtil.getFileSize(context.getExternalCacheDir());
        // For example, 5242880 bytes gives "5.00MB"; Locale.US keeps the dot as the decimal mark.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        FileUtil.deleteRecursively(context.getCacheDir());
        FileUtil.deleteRecursively(context.getExternalCacheDir());
    }
}
