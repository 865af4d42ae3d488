package com.teltedor.zqbang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers for the share SDKs, which take image bytes or a local file path.
 */
public class BitmapUtil {

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        byte[] bytes = ImageUtil.bitmapToPngBytes(bitmap);
        if (recycle) {
            // When recycle is true the bitmap is recycled after encoding and must not be drawn
            // again.
            bitmap.recycle();
        }
        return bytes;
    }

    /**
     * Writes the bitmap as a PNG file in the external cache directory and returns its path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // A timestamp name, so each call writes a new file. The files stay until the cache is
        // cleared.
        String fileName = "share_" + System.currentTimeMillis() + ".png";
        ImageUtil.saveBitmap(context, bitmap, fileName);
        return ImageUtil.getCacheFilePath(context, fileName);
    }

    /**
     * The path of a file holding the given drawable resource.
     */
    public static String getResourceImagePath(Context context, int resId) {
        // Decodes the resource and writes a new file on every call.
        return saveBitmap(context, BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
