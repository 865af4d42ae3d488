/*
 * Checks that a barcode with text, requested 300 wide, comes out 340 wide, because the text strip
 * and not the requested width sets the bitmap's width.
 */
package com.teltedor.zqbang.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.brasavik.common.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BarcodeUtilTest {

    @Test
    public void barcodeWithTextIsAsWideAsItsTextStrip() {
        Bitmap barcode = BarcodeUtil.createBarcodeWithText(RuntimeEnvironment.getApplication(), "20240101", 300, 100, true);
        assertEquals(340, barcode.getWidth());
    }
}
