package com.teltedor.zqbang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the share SDKs, which take image bytes or a local file path.
 */
public class BitmapUtil {

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        byte[] bytes = ImageUtil.bitmapToPngBytes(bitmap);
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /**
     * Writes the bitmap as a PNG file in the external cache directory and returns its path, or
     * null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ImageUtil.bitmapToPngBytes(bitmap));
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The path of a file holding the given drawable resource.
     */
    public static String getResourceImagePath(Context context, int resId) {
        return saveBitmap(context, BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
