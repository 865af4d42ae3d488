/*
 * Glide bitmap transformation that stretches the image to the requested output size and clips it
 * to a rectangle whose chosen corners are rounded. A white mask is drawn first: a rounded
 * rectangle, then square patches over each corner whose flag is not set. The image is then drawn
 * with SRC_IN so only masked pixels remain. getId puts both radius and corner flags in the cache
 * key.
 */
package com.cyveto.soulrelay.utils.imageloader.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.brasavik.common.utils.DensityUtils;

/**
 * 对加载的图片进行处理，对图片设置圆角
 */
public class RoundCornerTransform extends BitmapTransformation {
    /**
     * 圆角大小
     */
    private int cornerRadius;
    /**
     * 圆角位置标志
     */
    public static final int CORNER_NONE = 0; //00000000
    /**
     * Each corner owns one bit, so CORNER_ALL = 1|2|4|8 = 15 and any subset can be or-ed together.
     */
    public static final int CORNER_TOP_LEFT = 1; //00000001
    public static final int CORNER_TOP_RIGHT = 2; //00000010
    public static final int CORNER_BOTTOM_LEFT = 4; //00000100
    public static final int CORNER_BOTTOM_RIGHT = 8; //00001000
    public static final int CORNER_ALL = 15; //00001111
    /**
     * 需要设置圆角的角
     */
    private int corners;

    /**
     * Radius 0 rounds nothing, giving a plain rectangular copy.
     */
    public RoundCornerTransform(Context context) {
        this(context, 0);
    }

    /**
     * 四个角均设置为cornerRadius圆角
     * RoundCornerTransform(context, 20)
     */
    public RoundCornerTransform(Context context, int cornerRadius) {
        this(context, cornerRadius, CORNER_ALL);
    }

    /**
     * 只对corners指定的角设置圆角，其他角为直角
     * RoundCornerTransform(context, 20,CORNER_TOP_RIGHT|CORNER_BOTTOM_RIGHT)
     */
    public RoundCornerTransform(Context context, int cornerRadius, int corners) {
        super(context);
        // Stored as converted by DensityUtils.dp2px; the corner patches below use this converted
        // value.
        this.cornerRadius = DensityUtils.dp2px(cornerRadius);
        this.corners = corners;

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A new bitmap of exactly outWidth x outHeight, not taken from the pool; the source is
        // stretched to fill it regardless of aspect ratio.
        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // 源图片
        final Rect srcRect = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());
        // 目标图片
        final Rect destRect = new Rect(0, 0, outWidth, outHeight);
        //相当于创建一个画布大小的矩形
        final RectF rectF = new RectF(destRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);

        //default Draw a round rect
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);


        //Draw 4 corners if the corner is not set
        if ((corners & CORNER_TOP_LEFT) == 0) {
            // A cornerRadius-sized square squares off an unflagged corner; e.g. corners =
            // CORNER_TOP_RIGHT|CORNER_BOTTOM_RIGHT = 10 leaves bits 1 and 4 clear, so top-left and
            // bottom-left are patched and only the right side stays rounded.
            canvas.drawRect(new Rect(0, 0, cornerRadius, cornerRadius), paint);
        }

        if ((corners & CORNER_TOP_RIGHT) == 0) {
            canvas.drawRect(
                    new Rect(outWidth - cornerRadius,
                            0,
                            outWidth,
                            cornerRadius), paint);
        }

        if ((corners & CORNER_BOTTOM_LEFT) == 0) {
            canvas.drawRect(
                    new Rect(0,
                            outHeight - cornerRadius,
                            cornerRadius,
                            outHeight), paint);
        }

        if ((corners & CORNER_BOTTOM_RIGHT) == 0) {
            canvas.drawRect(new Rect(outWidth - cornerRadius, outHeight - cornerRadius, outWidth, outHeight), paint);
        }

        // SRC_IN keeps the image only where the white mask is opaque, so the mask's shape, not its
        // colour, decides the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, srcRect, destRect, paint);
        return output;
    }

    @Override
    public String toString() {
        return "com.brasavik.common.image.GlideRoundCornerTransform" + " [cornerRadius=" + cornerRadius + ", corners="
                + corners + "]";
    }

    @Override
    public String getId() {
        return getClass().getName() + "(cornerRadius=" + cornerRadius + ", corners=" + corners + ")";
    }
}
