/*
 * Checks PhotoView's pinch-zoom limits by reading the scale out of its image matrix. A 100 by 100
 * drawable fitted into a 200 by 200 view gives the base scale, and zooming must stay between that
 * scale and four times it.
 */
package com.teltedor.zqbang.refactor.view.photoview;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PhotoViewTest {

    /**
     * Reads only the horizontal scale entry of the 3 by 3 matrix.
     */
    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void pinchZoomStaysBetweenTheFittedSizeAndFourTimesIt() {
        PhotoView photo = new PhotoView(RuntimeEnvironment.getApplication());
        photo.setImageDrawable(new ColorDrawable(0xFF3B77E3) {
            @Override public int getIntrinsicWidth() { return 100; }
            @Override public int getIntrinsicHeight() { return 100; }
        });
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photo.initialize();
        photo.layout(0, 0, 200, 200);
        // For FIT_CENTER, this is the factor that fits 100 px into 200 px; the limits below are
        // measured from it.
        float fitted = scale(photo);

        // Two zooms of 3 would give 9 times the fitted scale. The result is expected to stop at 4
        // times, and zooming switches the scale type to MATRIX.
        photo.zoomBy(3f, 100, 100);
        photo.zoomBy(3f, 100, 100);
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        assertEquals(fitted * 4, scale(photo), 0.001f);
        // A zoom of 0.01 would fall far below the fitted scale, so it is expected to stop at
        // exactly the fitted scale.
        photo.zoomBy(0.01f, 100, 100);
        assertEquals(fitted, scale(photo), 0.001f);
    }
}
