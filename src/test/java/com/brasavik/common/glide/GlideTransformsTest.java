/*
 * Checks how CircleCropTransform draws and the cache ids of both transforms. Native graphics mode
 * makes pixel reads reflect real drawing, so the ring and the image halves can be told apart by
 * colour.
 */
package com.brasavik.common.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTransformsTest {

    @Test
    public void eachCircleKeepsItsOwnRingAndTheImageSitsInsideIt() {
        Context context = RuntimeEnvironment.getApplication();
        CircleCropTransform ringed = new CircleCropTransform(context, 4, Color.RED);
        // A second, differently set transform is built before the first is used and must not
        // change the first one's ring width or colour.
        new CircleCropTransform(context, 0, Color.BLACK);
        Bitmap source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // The left half is green and the right half blue, so one pixel read shows which part of
        // the source landed where.
        for (int y = 0; y < 20; y++) for (int x = 0; x < 10; x++) source.setPixel(x, y, Color.GREEN);

        Bitmap circle = ringed.transform(new BitmapPoolAdapter(), source, 28, 28);
        assertEquals(28, circle.getWidth());
        // On the middle row, with a radius of 14 and a 4-pixel ring, x = 2 lies inside the ring.
        // The image fills x 4 to 24, so x = 12 falls in its green half and x = 16 in its blue
        // half.
        assertEquals(Color.RED, circle.getPixel(2, 14));
        assertEquals(Color.GREEN, circle.getPixel(12, 14));
        assertEquals(Color.BLUE, circle.getPixel(16, 14));
    }

    @Test
    public void differentlySetTransformsHaveDifferentCacheKeys() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair differs in one setting only: ring width, corner radius or corner set. A shared
        // id would let a cache hand back the other transform's bitmap.
        assertNotEquals(new CircleCropTransform(context, 4, Color.RED).getId(), new CircleCropTransform(context, 2, Color.RED).getId());
        assertNotEquals(new RoundedCornersTransform(context, 4).getId(), new RoundedCornersTransform(context, 8).getId());
        assertNotEquals(new RoundedCornersTransform(context, 4).getId(),
                new RoundedCornersTransform(context, 4, RoundedCornersTransform.CORNER_TOP_LEFT).getId());
    }
}
