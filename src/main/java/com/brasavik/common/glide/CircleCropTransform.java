/*
 * Crops a loaded bitmap to a centered circle, optionally ringed by a solid border, as a Glide
 * transformation. transform delegates to cropToCircle, which reuses a pooled bitmap of the needed
 * size when one exists. getId folds the border settings into the transformation's identity, so
 * results with different borders are cached apart.
 */
package com.brasavik.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransform extends BitmapTransformation {


    /**
     * Each instance keeps its own border.
     */
    private int borderWidth;

    private int borderColor;

    public CircleCropTransform(Context context, int width, int color) {
        super(context);
        borderWidth = width;
        borderColor = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the output size follows from the source's shorter
        // side plus the border.
        return cropToCircle(pool, toTransform);
    }

    private Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // Example: a 200x100 source with borderWidth 4 gives size 100, x 50 and y 0, so the
        // centered 100x100 square is cut out and drawn into a 108x108 result.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // TODO this could be acquired from the pool too
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size + borderWidth * 2, size + borderWidth * 2, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size + borderWidth * 2, size + borderWidth * 2, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Center and outer radius of the ring, 100/2 + 4 = 54 in the example; the image circle
        // drawn later has radius 50, leaving a 4px ring.
        float evenWidth = (float) size / 2 + borderWidth;
        // With zero border width the ring is skipped and the image circle fills the whole result.
        if (borderWidth != 0) {
            paint.setColor(borderColor);
            canvas.drawCircle(evenWidth, evenWidth, evenWidth, paint);
        }

        BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // The image sits inside the ring, so the shader is moved by the border too.
        Matrix matrix = new Matrix();
        matrix.setTranslate(borderWidth, borderWidth);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(evenWidth, evenWidth, evenWidth - borderWidth, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + "(borderWidth=" + borderWidth + ", borderColor=" + borderColor + ")";
    }
}
