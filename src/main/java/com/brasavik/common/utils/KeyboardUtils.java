/*
 * Hides the soft keyboard for a given view, or for whichever view of an activity currently holds
 * focus.
 */
package com.brasavik.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard against, so nothing
        // happens.
        if (focus != null) {
            hideKeyboardFor(activity, focus);
        }
    }

    public static void hideKeyboardFor(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
