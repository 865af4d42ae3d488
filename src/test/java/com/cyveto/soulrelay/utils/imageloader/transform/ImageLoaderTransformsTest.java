/*
 * Checks that the image loader's border and corner transforms give distinct cache ids whenever a
 * single setting differs, so a cache keyed on getId cannot mix their bitmaps.
 */
package com.cyveto.soulrelay.utils.imageloader.transform;

import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTransformsTest {

    @Test
    public void differentlySetTransformsHaveDifferentCacheKeys() {
        Context context = RuntimeEnvironment.getApplication();
        assertNotEquals(new CircleBorderTransform(context, 2, Color.RED).getId(), new CircleBorderTransform(context, 2, Color.BLUE).getId());
        assertNotEquals(new CircleBorderTransform(context, 2, Color.RED).getId(), new CircleBorderTransform(context, 4, Color.RED).getId());
        // Only the last constructor argument differs here, 40 against 60, and that alone must
        // change the id.
        assertNotEquals(new CircleBorderTransform(context, 2, Color.RED, 0, 40).getId(), new CircleBorderTransform(context, 2, Color.RED, 0, 60).getId());
        assertNotEquals(new RoundCornerTransform(context, 4).getId(), new RoundCornerTransform(context, 8).getId());
        // The radius is the same and only the corner set differs, so the corners must be part of
        // the id.
        assertNotEquals(new RoundCornerTransform(context, 4).getId(),
                new RoundCornerTransform(context, 4, RoundCornerTransform.CORNER_TOP_LEFT).getId());
    }
}
