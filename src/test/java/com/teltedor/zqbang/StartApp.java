package com.teltedor.zqbang;

import android.app.Activity;
import android.widget.TextView;

import com.teltedor.zqbang.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The app's start (README): the launcher activity under Robolectric, with the backend stand-in up;
 * prints the screen reached. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend is started before the launcher so that calls made at start are answered.
        Backend.start();
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Fails if the launcher started no activity.
        Activity screen = TestApp.next(launcher);
        // Some screens have no toolbar title; the print then shows only the class.
        TextView title = screen.findViewById(R.id.toolbar_title);
        System.out.println("Screen reached: " + screen.getClass().getName()
                + (title != null ? " \"" + title.getText() + "\"" : ""));
    }
}
