/*
 * Turns a string into a QR code or CODE_128 barcode bitmap, painting each module of the ZXing bit
 * matrix as an opaque black or white pixel. For the barcode, the content can also be drawn as
 * black, horizontally centred text through an off-screen TextView and stacked under the bars on a
 * new canvas. createBarcodeWithText calls encodeBarcode, renderText and combineBitmaps in that
 * order, while createQrCode works alone. Every method is static and no state is kept between
 * calls.
 */
package com.teltedor.zqbang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * des:二维码生成工具类
 */
public class BarcodeUtil {
    public static Bitmap createQrCode(String url, int widthPix, int heightPix) {
        try {
            // A null or empty url returns null before any encoding is attempted.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
            hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hs);
            // Pixels are stored row-major: in a 200-wide image, module (3, 2) lands at index 2 *
            // 200 + 3 = 403.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                    Bitmap.Config.ARGB_8888);
            // The stride is widthPix because the rows in the array are packed with no padding.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createBarcodeWithText(Context context,String content, int barcodeWidth, int barcodeHeight, boolean includeText){
        Bitmap barcode = encodeBarcode(content, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);

        if(includeText){
            // The text strip is 40 px wider than the bars and sits at y = barcodeHeight. Since
            // combineBitmaps draws the bars at x = 20, a 300 px barcode is centred over a 340 px
            // strip.
            Bitmap barcodeWithText = combineBitmaps(
                    barcode,
                    renderText(content, barcodeWidth + 40, barcodeHeight,context),
                    new PointF(0,barcodeHeight));

            return barcodeWithText;
        }

        return barcode;
    }

    /*
     * Encodes 'content' to type 'format'
     */
    protected static Bitmap encodeBarcode(String content, BarcodeFormat format, int width, int height){
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = null;
        try {
            result = writer.encode(content, format, width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The pixel buffer is sized from the matrix itself, not from the requested width and
        // height.
        int bwidth = result.getWidth();
        int bheight = result.getHeight();
        int[] pixels = new int[bwidth * bheight];
        for (int y = 0; y < bheight; y++) {
            int offset = y * bwidth;
            for (int x = 0; x < bwidth; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap b = Bitmap.createBitmap(bwidth, bheight, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, bwidth, 0, 0, bwidth, bheight);

        return b;
    }

    protected static Bitmap renderText(String text, int width, int height,Context context){
        // Renders the text through a TextView's drawing cache
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(text);
        tv.setHeight(height);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setWidth(width);
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);

        // A detached view has no size until it is measured and laid out, and buildDrawingCache
        // needs that size. With UNSPECIFIED specs, the size comes from the earlier setWidth and
        // setHeight calls.
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

        tv.buildDrawingCache();
        Bitmap bitmap = tv.getDrawingCache();

        return bitmap;
    }

    /*
     * Combine two Bitmaps together, the second one at the given offset.
     */
    protected static Bitmap combineBitmaps(Bitmap barcode, Bitmap text, PointF barcodeOffset){
        if (barcode == null || text == null || barcodeOffset == null) return null;

        // The text lies under the barcode, so the width is the wider of the two, counting the 20 px
        // left shift of the barcode: a 300 px barcode and a 340 px text strip give 340 px.
        int w = Math.max(barcode.getWidth() + 20, text.getWidth());
        // The text strip is stacked below the bars. With 100 px bars and a 100 px text strip, the
        // result is 200 px tall.
        int h = barcode.getHeight() + text.getHeight();

        // A new bitmap starts transparent, so any area that neither source covers stays
        // transparent.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        Canvas c = new Canvas(b);
        // The bars always go at (20, 0). barcodeOffset only positions the text bitmap.
        c.drawBitmap(barcode, 20, 0, null);
        c.drawBitmap(text, barcodeOffset.x, barcodeOffset.y, null);
        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();

        return b;
    }
}
