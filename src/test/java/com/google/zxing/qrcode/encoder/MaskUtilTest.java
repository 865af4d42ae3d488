/*
 * Pins the QR mask pattern that Encoder picks for three inputs at given error-correction levels. A
 * change to MaskUtil's penalty scoring would show up here as a different mask number.
 */
package com.google.zxing.qrcode.encoder;

import static org.junit.Assert.assertEquals;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;

public class MaskUtilTest {

    @Test
    public void encoderPicksTheMaskWithTheLowestTotalPenalty() throws Exception {
        // Expected masks are what ZXing core 3.3.3 chooses with its own MaskUtil.
        assertEquals(4, Encoder.encode("ABCDEF", ErrorCorrectionLevel.H).getMaskPattern());
        assertEquals(5, Encoder.encode("http://biz.decorsite.example/bcard/#/home?cId=1", ErrorCorrectionLevel.L).getMaskPattern());
        assertEquals(7, Encoder.encode("hello", ErrorCorrectionLevel.L).getMaskPattern());
    }
}
