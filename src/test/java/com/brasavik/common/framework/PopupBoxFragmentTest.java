/*
 * Checks that a PopupBoxFragment closes its host activity when its background is touched, but only
 * after the dismiss has had time to run. Box supplies a black background colour, a text view as
 * the box and an empty setListener, so nothing but the popup's own handling is exercised.
 */
package com.brasavik.common.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brasavik.common.page.PageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PopupBoxFragmentTest {

    public static class Box extends PopupBoxFragment {
        @Override
        protected int getBackgroundColorRes() {
            return android.R.color.black;
        }

        @Override
        protected View createBox() {
            TextView text = new TextView(getActivity());
            text.setText("box");
            return text;
        }

        @Override
        public void setListener(PageHost listener) {
        }
    }

    @Test
    public void touchOnTheBackgroundClosesTheHostAfterTheDismiss() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Box box = new Box();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, box).commitNow();
        // Letting 400 ms of main-looper time pass lets the opening settle before the touch is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the background view is enough to start closing.
        box.backgroundView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Right after the touch the host is still alive. Finishing waits for a delayed step that
        // 400 ms more of looper time releases.
        assertFalse(host.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(host.isFinishing());
    }
}
