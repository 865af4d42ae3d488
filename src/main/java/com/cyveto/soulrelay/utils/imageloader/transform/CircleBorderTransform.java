/*
 * Glide bitmap transformation with two modes chosen by size. Without a size it crops the image to
 * a centred circle and optionally strokes a border ring. With a positive size it builds a
 * size-by-size picture whose coloured rounded background shows around an inset rounded copy of the
 * image. The width converted by DensityUtils.dp2px sets both the stroke and the inset, and getId
 * folds the settings into the cache key.
 */
package com.cyveto.soulrelay.utils.imageloader.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brasavik.common.utils.DensityUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 对加载的图片进行处理，对图片进行圆形裁剪、设置边框
 */
public class CircleBorderTransform extends BitmapTransformation {

    /**
     * Pixel width after dp2px conversion; stays 0 for the context-only constructor.
     */
    private float borderWidth;
    /**
     * Null for the context-only constructor, in which case circleCrop draws no ring.
     */
    private Paint borderPaint;
    /**
     * Output side length in pixels for the rounded border mode; 0 selects the circle crop.
     */
    private int size = 0;
    private int padding = 0;
    private int color = 0;

    public CircleBorderTransform(Context context) {
        super(context);
    }

    public CircleBorderTransform(Context context, float borderWidth, int borderColor) {
        super(context);
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        this.borderWidth = DensityUtils.dp2px(borderWidth);
        this.borderPaint = new Paint();
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.color = borderColor;
    }

    /**
     * 此构造主要用于带边框的圆角加载
     *
     * @param context
     * @param borderWidth 设置边框宽度
     * @param borderColor 设置边框颜色
     * @param padding     图标外围的边框大小
     * @param size        本界面图标的大小
     */
    public CircleBorderTransform(Context context, float borderWidth, int borderColor, int padding, int size) {
        super(context);
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        this.borderWidth = DensityUtils.dp2px(borderWidth);
        this.borderPaint = new Paint();
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);

        this.size = size;
        this.padding = padding;
        this.color = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (size > 0) {
            return roundedBorderCrop(pool, toTransform, outWidth, outHeight);
        }
        return circleCrop(pool, toTransform);

    }

    /**
     * 圆形裁剪
     */
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Side of the centred square, shortened by half the border width; e.g. a 200x150 source
        // with a 4px border gives size 148, x offset 26 and y offset 1.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled bitmap of the right size when Glide has one, else allocates a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP repeats edge pixels, but since the square matches the canvas exactly the circle
        // simply shows the centred crop.
        BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderPaint != null) {
            // Pulls the ring in by half the stroke so the whole stroke stays inside the bitmap;
            // with r 74 and a 4px border the stroke is centred on radius 72 and spans 70 to 74.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }
        return result;
    }

    /**
     * 圆角带边框裁剪
     */
    private Bitmap roundedBorderCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Output is always size x size pixels whatever outWidth and outHeight are.
        if (source == null) return null;
        pool.get(size, size, Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(new Rect(0, 0, size, size));
        canvas.drawRoundRect(rectF, size, size, paint);
        // Background is the filled shape in the border colour at full size; foreground is the
        // source shrunk to size minus twice the border, so the border colour shows as a ring
        // borderWidth wide around it.
        return overlayBitmaps(createRoundedRect(result, size, color), createRoundedRect(source, (int) (size - borderWidth * 2), 0));
    }

    /**
     * Draws an opaque rounded shape of side x side in color (white when color is 0), then with
     * SRC_IN draws the bitmap scaled to the same side, so the bitmap shows only inside the shape
     * and pixels outside it stay transparent.
     */
    public Bitmap createRoundedRect(Bitmap bitmap, int side, int color) {
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int c = color != 0 ? color : Color.WHITE;
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, side, side);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(c);
        canvas.drawRoundRect(rectF, side, side, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect innerRect = new Rect(0, 0, side, side);
        bitmap = Bitmap.createScaledBitmap(bitmap, side, side, true);
        canvas.drawBitmap(bitmap, innerRect, innerRect, paint);
        return output;
    }

    /**
     * Stacks fg on bg, inset by borderWidth on each side; e.g. size 100 and border 3 place a 94x94
     * foreground at (3,3)-(97,97).
     */
    private Bitmap overlayBitmaps(Bitmap bg, Bitmap fg) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(Bitmap.createScaledBitmap(bg, size, size, true), new Rect(0, 0, size, size), new Rect(0, 0, size, size), null);
        canvas.drawBitmap(Bitmap.createScaledBitmap(fg, (int) (size - borderWidth * 2), (int) (size - borderWidth * 2), true), new Rect(0, 0, (int) (size - borderWidth * 2), (int) (size - borderWidth * 2)), new Rect((int) (borderWidth), (int) (borderWidth), (int) (size - borderWidth), (int) (size - borderWidth)), null);
        return output;
    }

    @Override
    public String getId() {
        // The border settings are part of the key, so differently configured instances are cached
        // apart.
        return getClass().getName() + "(borderWidth=" + borderWidth + ", color=" + color + ", size=" + size + ")";
    }
}
