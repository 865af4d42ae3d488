/*
 * Checks that ImageSaver reports a failure for a view that has never been measured or laid out,
 * and never a success. A listener appends each callback's name to a StringBuilder, so the single
 * assert covers both which callbacks ran and their order: onStart, then onFailure.
 */
package com.teltedor.zqbang.common.media;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.common.callback.SaveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ImageSaverTest {

    @Test
    public void aPosterNotLaidOutYetIsNotSaved() {
        // Events are appended in the order the listener receives them, which lets one string
        // compare check the sequence.
        StringBuilder events = new StringBuilder();
        ImageSaver saver = new ImageSaver();
        saver.setListener(new SaveListener() {
            @Override
            public void onStart() {
                events.append("start ");
            }

            @Override
            public void onSuccess() {
                events.append("saved");
            }

            @Override
            public void onFailure() {
                events.append("failed");
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // A newly built View has zero width and height, so there is nothing to draw into an image.
        saver.saveView(context, new View(context));
        assertEquals("start failed", events.toString());
    }
}
