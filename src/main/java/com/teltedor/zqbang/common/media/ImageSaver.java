/*
 * Draws a view into a bitmap of the view's size, writes it as a JPEG and then broadcasts the file
 * to the media scanner. The listener must be set before saveView is called. saveView calls onStart
 * first, then onFailure or onSuccess.
 */
package com.teltedor.zqbang.common.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.teltedor.zqbang.common.callback.SaveListener;
import com.teltedor.zqbang.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what a view shows as a JPEG picture in the app directory and adds it to the gallery.
 */
public class ImageSaver {

    private SaveListener listener;

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public void saveView(Context context, View view) {
        listener.onStart();
        // A view that has not been laid out has a zero size, which createBitmap rejects, so the
        // save fails early instead.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            listener.onFailure();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // File names differ by the current millisecond, so successive saves do not overwrite one
        // another.
        File file = new File(ImageUtil.getAppDirectory(), "poster_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            listener.onFailure();
            return;
        } finally {
            // The bitmap is recycled whether or not the write worked, which releases its pixel
            // memory.
            bitmap.recycle();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        listener.onSuccess();
    }
}
