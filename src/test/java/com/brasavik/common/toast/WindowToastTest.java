/*
 * Checks that cancelling a WindowToast before it appears does not block the toasts after it: the
 * next toast still attaches its view and later removes it.
 */
package com.brasavik.common.toast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WindowToastTest {

    @Test
    public void toastCancelledBeforeItShowsLetsTheNextOneShow() {
        Context context = RuntimeEnvironment.getApplication();
        WindowToast first = (WindowToast) WindowToast.make(context, "first", 0);
        first.show();
        first.cancel();
        TextView secondView = new TextView(context);
        WindowToast second = (WindowToast) WindowToast.make(context, "second", 0).setView(secondView);
        second.show();

        // Idling the main looper runs the pending show, after which the second view has a parent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(secondView.getParent());
        // After 2500 ms of looper time the view is detached again, so duration 0 keeps the toast
        // up for less than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(secondView.getParent());
    }
}
