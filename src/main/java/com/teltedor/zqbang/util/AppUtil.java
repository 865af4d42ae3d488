package com.teltedor.zqbang.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.brasavik.common.utils.DensityUtils;
import com.brasavik.common.utils.KeyboardUtils;

import java.util.List;

public class AppUtil {

    /**
     * False when no network is active, including while one is still connecting.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the activity of the given class name is on top of this app's task.
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is fetched.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // An empty task list counts as not on top.
        return !tasks.isEmpty() && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and needs no call permission. The user places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Unlike openMarket, no FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
        context.startActivity(intent);
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        // System resources, so no Context is needed. The values follow the current orientation.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package lookup fails.
            return "";
        }
    }

    /**
     * Opens the app's page in the installed app market.
     */
    public static void openMarket(Context context, String packageName) {
        // Throws ActivityNotFoundException when no installed app handles market: links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tells the user a permission was refused and offers the app's settings page to grant it.
     */
    public static void showPermissionDialog(final Activity activity) {
        // The package: URI opens this app's own details page.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("缺少必要权限，请在设置中打开")
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Hides the soft keyboard if it is open for the activity's focused view.
     */
    public static void hideKeyboardIfOpen(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    /**
     * Whether any of the fields is empty or only blank.
     */
    public static boolean hasEmptyTextView(TextView... views) {
        // Returns true at the first empty field. With no views passed it returns false.
        for (TextView view : views) {
            if (TextUtils.isEmpty(view.getText())) {
                return true;
            }
        }
        return false;
    }
}
