package com.teltedor.zqbang.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its internal and external cache directories.
 */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            deleteContents(child);
            child.delete();
        }
    }
}
