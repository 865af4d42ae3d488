/*
 * Runs the runtime permission flow. Builder.request creates the helper and checks each permission
 * at once, calling onGranted immediately when all are held, or otherwise asking the system for the
 * whole set under one request code. The host must keep the returned helper and pass its
 * onRequestPermissionsResult calls through. Only results with that code are examined, and the
 * first refused permission decides between onDenied and onNeverAskAgain.
 */
package com.brasavik.common.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Requests runtime permissions and reports granted, denied, or denied with "never ask again".
 * The host forwards its onRequestPermissionsResult here.
 */
public class PermissionHelper {
    /**
     * Results carrying any other code are ignored, so the host's other permission requests must
     * use different codes.
     */
    private static final int REQUEST_CODE = 20;

    public interface Callback {
        void onGranted();

        void onDenied();

        void onNeverAskAgain();
    }

    private final Activity activity;
    private final String[] permissions;
    private final Callback callback;

    private PermissionHelper(Builder builder) {
        activity = builder.activity;
        permissions = builder.permissions;
        callback = builder.callback;
    }

    private void request() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // As soon as one permission is missing, the whole array is requested, including
                // the ones already granted; the outcome arrives later through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // The rationale check returns false once the user has chosen never ask again, so
                // that case goes to onNeverAskAgain. Only the first refused entry is reported.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    callback.onDenied();
                } else {
                    callback.onNeverAskAgain();
                }
                return;
            }
        }
        callback.onGranted();
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions;
        private Callback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Both permission and callback must be set before request(), because request reads them at
         * once.
         */
        public Builder permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Builds the helper and starts the request; granted permissions call onGranted at once.
         */
        public PermissionHelper request() {
            PermissionHelper helper = new PermissionHelper(this);
            helper.request();
            return helper;
        }
    }
}
