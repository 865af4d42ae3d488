package com.brasavik.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Asks for dark status bar icons on a light bar.
     *
     * @return 0 when the system cannot show dark icons (below API 23), else 1
     */
    public static int applyStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        // The flag is ORed in so that flags set earlier on the decor view are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 1;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Below API 21 the call changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and bar-background drawing enabled, or
            // setStatusBarColor has no visible effect.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
