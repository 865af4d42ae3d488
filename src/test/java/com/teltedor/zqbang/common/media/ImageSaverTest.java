package com.teltedor.zqbang.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.common.callback.SaveListener;
import com.teltedor.zqbang.util.ImageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ImageSaverTest {

    private final StringBuilder events = new StringBuilder();

    private ImageSaver saver() {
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
        return saver;
    }

    @Test
    public void posterOnScreenIsSavedAsAPictureAndAnEmptyOneIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        View poster = new View(context);
        saver().saveView(context, poster);
        assertEquals("start failed", events.toString());

        events.setLength(0);
        poster.layout(0, 0, 300, 500);
        saver().saveView(context, poster);
        assertEquals("start saved", events.toString());
        File[] saved = new File(ImageUtil.getAppDirectory()).listFiles((dir, name) -> name.startsWith("poster_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
