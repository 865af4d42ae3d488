package com.brasavik.common.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.brasavik.common.R;
import com.brasavik.common.callback.ShortCallback;
import com.brasavik.common.utils.AppUtils;
import com.brasavik.common.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Checks runtime permissions when built and reports through PermissionCallback: all granted, retry
 * chosen, or settings opened. Dialog button choices arrive through acceptShort.
 */
public class PermissionRequester implements ShortCallback {

    public interface PermissionCallback {
        void onGranted();

        void onRetry();

        void onSettings();
    }

    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private final int requestCode = 10;
    /**
     * Joins permission labels in the dialog text. Exactly one trailing separator is cut off
     * afterwards.
     */
    private final String separator = ",";

    // service state
    private Activity activity;
    private String[] permissions; // permission list.
    private PermissionCallback callback;
    private ConfirmDialog dialog;

    private FragmentManager fragmentManager;

    /**
     * Constructor.
     */
    private PermissionRequester(PermissionBuilder builder) {
        activity = builder.activity;
        permissions = builder.permissions;
        callback = builder.callback;
        fragmentManager = builder.fragmentManager;
    }

    /**
     * Request permissions.
     */
    public final void requestPermissions() {

        // This must run first. It shrinks permissions to the denied ones, so the request below
        // sees only those.
        if (filterDeniedPermissions()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // Asked for directly: the rationale flag is false before the first request as well as
            // after "don't ask again", when the system denies at once and the result shows the dialog.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

    }

    /**
     * Handle the permission request result.
     */
    private void handleGrantResults(int[] grantResults) {
        // check the request results.
        boolean granted = true;
        // One non-granted result is enough to show the dialog. An empty grantResults array counts
        // as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }

        if (granted) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            showRationaleDialog();
        }
    }

    /**
     * Filter the denied permissions.
     * Returns <b>true</b> if all permissions are granted;
     * otherwise only the denied permissions are kept for the next request.
     */
    private final boolean filterDeniedPermissions() {
        // Below API 23 permissions are granted at install, so this returns true and leaves the
        // list unchanged.
        boolean granted = true;
        // check whether the Api Level is at least 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // If the permission system exists and check the permissions.
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {

                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                    granted = false;
                }
            }
            // Update the requested permission list.
            String[] result = new String[deniedPermissions.size()];
            int resultCount = deniedPermissions.size();
            for (int i = 0; i < resultCount; i++) {
                result[i] = deniedPermissions.get(i);
            }
            // Replaces the field, so later dialogs and requests name only the still-denied
            // permissions.
            this.permissions = result;
        }
        return granted;
    }

    /**
     * Show retry/settings dialog.
     */
    private final void showRationaleDialog() {
        // Skips the dialog when there is no activity, when it is finishing, or when
        // the fragment manager has already saved its state.
        if (activity == null || activity.isFinishing()
                || fragmentManager.isStateSaved()) {
            return;
        }

        // get resource obj
        Resources resources = activity.getResources();
        // build the permission list query string
        StringBuilder builder = new StringBuilder();
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                builder.append(resources.getString(R.string.permission_camera));
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                builder.append(resources.getString(R.string.permission_storage));
            } else if (permission.equals(Manifest.permission.CALL_PHONE)) {
                builder.append(resources.getString(R.string.permission_phone));
            } else if (permission.equals(Manifest.permission.READ_CALENDAR)) {
                builder.append(resources.getString(R.string.permission_calendar));
            } else if (permission.equals(Manifest.permission.READ_CONTACTS)) {
                builder.append(resources.getString(R.string.permission_contacts));
            } else if (permission.equals(Manifest.permission.READ_SMS)) {
                builder.append(resources.getString(R.string.permission_sms));
            } else if (permission.equals(Manifest.permission.BODY_SENSORS)) {
                builder.append(resources.getString(R.string.permission_sensors));
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                builder.append(resources.getString(R.string.permission_audio));
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                builder.append(resources.getString(R.string.permission_location));
            }
            // The separator is appended after every permission, including ones with no label here.
            builder.append(separator);
        }
        // trim the trailing separator
        String permissionQuery = builder.toString();
        if (TextUtils.isEmpty(permissionQuery)) {
            return;
        }

        // Cuts the single trailing separator: "<camera>,<audio>," becomes "<camera>,<audio>". The
        // format then takes the app name first and the labels second.
        permissionQuery = permissionQuery.substring(0, permissionQuery.length() - 1);
        // build the content
        String content = String.format(Locale.CHINESE, resources.getString(R.string.permission_dialog_info), AppUtils.getAppName(activity), permissionQuery);
        dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putString("title", resources.getString(R.string.permission_dialog_title));
        args.putString("content", content);
        args.putString("confirm", resources.getString(R.string.permission_dialog_btn_positive));
        args.putString("cancel", resources.getString(R.string.permission_dialog_btn_negative));

        dialog.setArguments(args);
        dialog.setOnButtonClickListener(this);
        dialog.show(fragmentManager);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            // Only grantResults is read. The permissions argument is ignored.
            handleGrantResults(grantResults);
        }
    }

    public boolean onBackPressed() {
        // Consumes the back press only when the dialog is added, after dismissing it. Otherwise
        // the caller handles it.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void acceptShort(short arg) {
        // Only 11 (retry) and 12 (settings) are acted on. Any other value is ignored.
        if (arg == ConfirmDialog.BUTTON_CANCEL) {
            if (callback != null) {
                callback.onRetry();
            }
        } else if (arg == ConfirmDialog.BUTTON_CONFIRM) {
            // goto Settings
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI makes the settings screen open on this app's details page.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            if (callback != null) {
                callback.onSettings();
            }
        }
    }

    /**
     * PermissionRequester builder.
     */
    public static class PermissionBuilder {

        private Activity activity;
        private String[] permissions;
        private PermissionCallback callback;

        private FragmentManager fragmentManager;

        public PermissionBuilder(FragmentActivity activity) {
            this.activity = activity;
            this.fragmentManager = activity.getSupportFragmentManager();
        }

        public PermissionBuilder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionBuilder callback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionRequester build() {
            PermissionRequester requester = new PermissionRequester(this);
            // The request starts at build time only with an activity, a fragment manager and at
            // least one permission. Otherwise nothing happens until requestPermissions is called.
            if (this.activity != null && this.fragmentManager != null && this.permissions != null && this.permissions.length > 0) {
                requester.requestPermissions();
            }
            return requester;
        }
    }
}
