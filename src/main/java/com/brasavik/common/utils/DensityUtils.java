/*
 * Static helpers for pixel sizes, the status bar height and window dimming.
 */
package com.brasavik.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

public class DensityUtils {

    public static int dp2px(float dp) {
        // Uses the system display density rather than an activity's, and adds 0.5 to round: 10 dp
        // at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimen by name and returns 0 when no such
        // resource is found.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Dims the window behind a popup: 1 is fully opaque.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
