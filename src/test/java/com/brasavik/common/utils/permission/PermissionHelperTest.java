/*
 * Calls PermissionHelper's result handling directly with request code 20 and records each callback
 * in calls, so the order of outcomes can be checked as one string. A denial with no rationale
 * counts as never-ask-again, a denial with a rationale as denied, and a grant as granted. A new
 * request for a permission already held reports granted at once.
 */
package com.brasavik.common.utils.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PermissionHelperTest {
    private final StringBuilder calls = new StringBuilder();

    private final PermissionHelper.Callback callback = new PermissionHelper.Callback() {
        @Override public void onGranted() { calls.append("granted "); }
        @Override public void onDenied() { calls.append("denied "); }
        @Override public void onNeverAskAgain() { calls.append("never "); }
    };

    @Test
    public void resultsAreReportedAsGrantedDeniedOrNeverAskAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] phone = {Manifest.permission.CALL_PHONE};
        PermissionHelper helper = new PermissionHelper.Builder(activity).permission(phone).callback(callback).request();
        // Building the request reports nothing yet. It only asks the system, as the last requested
        // permission shows.
        assertEquals("", calls.toString());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        helper.onRequestPermissionsResult(20, phone, new int[]{PackageManager.PERMISSION_DENIED});
        // Setting the rationale flag between the first two results is what turns the second denial
        // from never into denied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        helper.onRequestPermissionsResult(20, phone, new int[]{PackageManager.PERMISSION_DENIED});
        helper.onRequestPermissionsResult(20, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("never denied granted ", calls.toString());

        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        new PermissionHelper.Builder(activity).permission(phone).callback(callback).request();
        // Only the Builder's request runs here, and granted is appended without any result call.
        assertEquals("never denied granted granted ", calls.toString());
    }
}
