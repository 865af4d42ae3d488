/*
 * Checks PermissionRequester's two-step flow on a FragmentActivity. Building it asks the system
 * for the permission without showing a dialog. A denied result for request code 10 then adds a
 * fragment tagged ConfirmDialog.
 */
package com.brasavik.common.utils.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PermissionRequesterTest {

    @Test
    public void firstRequestAsksTheSystemAndADenialShowsTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] phone = {Manifest.permission.CALL_PHONE};
        PermissionRequester requester = new PermissionRequester.PermissionBuilder(activity).permissions(phone).build();
        // Idling lets any work posted during build run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No dialog exists before a result arrives; the first step is always the system request.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));

        requester.onRequestPermissionsResult(10, phone, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The denial alone brings up the dialog; no second system request is needed for it.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));
    }
}
