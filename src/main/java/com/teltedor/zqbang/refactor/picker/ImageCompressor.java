package com.teltedor.zqbang.refactor.picker;

import android.graphics.Bitmap;

import com.teltedor.zqbang.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a picked photo into the JPEG file that gets uploaded, kept in the app directory under the
 * given name.
 */
public class ImageCompressor {

    /**
     * Compresses the bitmap for upload (JPEG, at most about 200 KB) and saves it.
     */
    public static File saveToFile(Bitmap bitmap, String name) {
        return saveToFile(ImageUtil.compressBitmapForUpload(bitmap, 0), name);
    }

    /**
     * Saves already compressed JPEG bytes; returns null when the file cannot be written.
     */
    public static File saveToFile(byte[] jpeg, String name) {
        // One name always maps to one file, so saving twice under a name overwrites the first.
        File file = new File(ImageUtil.getAppDirectory(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers must check for null. A partly written file may remain.
            return null;
        }
        return file;
    }
}
