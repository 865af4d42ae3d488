package com.teltedor.zqbang.refactor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brasavik.common.framework.App;
import com.teltedor.zqbang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ImagePreviewActivityTest {

    @Test
    public void opensThePreviewAtTheTappedPicture() {
        Activity diary = Robolectric.setupActivity(Activity.class);
        ImagePreviewActivity.start(diary, Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg",
                "http://img.example/3.jpg"), 1);
        Intent intent = shadowOf(diary).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.image_preview_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.image_preview_index)).getText().toString());
    }
}
