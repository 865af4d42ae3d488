/*
 * Small static helpers that read app resources, the app label and manifest meta-data, and that put
 * plain text on the system clipboard, each through the Context or Activity passed in.
 */
package com.brasavik.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label, and its text replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The distribution channel from the manifest meta-data UMENG_CHANNEL, or null when it is absent.
     */
    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA the metaData bundle stays null; a missing UMENG_CHANNEL key
            // also gives null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
