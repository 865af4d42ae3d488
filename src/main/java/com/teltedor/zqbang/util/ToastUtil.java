/*
 * Shows short toasts through SafeToast using the application context. The text is passed in
 * directly or looked up from a string resource.
 */
package com.teltedor.zqbang.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import toast.support.widget.compat.SafeToast;

/**
 * 吐司工具类
 *
 */
public class ToastUtil {

    public static void showToast(final Context context, final CharSequence info) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(info)) {
            return;
        }
        SafeToast.makeText(context.getApplicationContext(), info.toString(), Toast.LENGTH_SHORT).show();
    }

    public static void showToastResource(final Context context, final int resId) {
        if (context == null) {
            return;
        }
        // An unknown id makes getString throw Resources.NotFoundException, and an empty string
        // shows nothing.
        String info = context.getString(resId);
        if (!TextUtils.isEmpty(info)) {
            SafeToast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
        }
    }
}
