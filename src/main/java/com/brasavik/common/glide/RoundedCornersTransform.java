/*
 * Stretches a bitmap to the requested size and rounds a chosen subset of its corners, as a Glide
 * transformation. transform paints an opaque mask shaped as a rounded rectangle and squares off
 * the corners not named in the corners bit mask. It then draws the bitmap with SRC_IN, so only
 * pixels under the mask keep the image. getId includes radius and corners, so each setting is
 * cached separately.
 */
package com.brasavik.common.glide;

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

public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Bit flags combined with |, where CORNER_ALL is 15. Example: CORNER_TOP_LEFT |
     * CORNER_TOP_RIGHT is 3, which rounds the top two corners and leaves the bottom ones square.
     */
    public static final int CORNER_NONE = 0;
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    private int radius;  //圆角尺寸
    private int corners; //圆角模式 用于多个圆角处理

    public RoundedCornersTransform(Context context) {
        this(context, 0);
    }

    public RoundedCornersTransform(Context context, int radius) {
        this(context, radius, CORNER_ALL);
    }

    public RoundedCornersTransform(Context context, int radius, int corners) {
        super(context);
        // The radius argument is in dp and is stored in pixels, so getId and toString report the
        // converted value; the default of 0 gives square corners.
        this.radius = DensityUtils.dp2px(radius);
        this.corners = corners;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A new bitmap of the target size is allocated on every call rather than taken from the
        // pool.
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // Mapping the whole source onto the whole destination scales each axis separately, so the
        // aspect ratio is not kept.
        Rect srcRect = new Rect(0, 0, toTransform.getWidth(), toTransform.getHeight());
        Rect destRect = new Rect(0, 0, outWidth, outHeight);
        RectF bounds = new RectF(destRect);

        paint.setAntiAlias(true);

        //基础 图像绘制
        //绘制透明画布
        canvas.drawARGB(0, 0, 0, 0);
        //在透明画布上绘制蒙版（白色表示不透明，透明表示透明）
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(bounds, radius, radius, paint);

        //按需绘制 4 个角，不需要圆角的角补成直角
        if ((corners & CORNER_TOP_LEFT) == 0) {
            canvas.drawRect(new Rect(0, 0, radius, radius), paint);
        }
        if ((corners & CORNER_TOP_RIGHT) == 0) {
            canvas.drawRect(new Rect(outWidth - radius, 0, outWidth, radius), paint);
        }
        if ((corners & CORNER_BOTTOM_LEFT) == 0) {
            canvas.drawRect(new Rect(0, outHeight - radius, radius, outHeight), paint);
        }
        if ((corners & CORNER_BOTTOM_RIGHT) == 0) {
            canvas.drawRect(new Rect(outWidth - radius, outHeight - radius, outWidth, outHeight), paint);
        }

        //关键代码 设置两个图形相交时的模式

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN the bitmap survives only where the white mask is opaque, so the rounded
        // corners stay transparent.
        canvas.drawBitmap(toTransform, srcRect, destRect, paint);

        return result;
    }

    @Override
    public String toString() {
        return "com.brasavik.common.image.GlideRoundCornerTransform [cornerRadius=" + radius + ", corners=" + corners
               + "]";
    }

    @Override
    public String getId() {
        return getClass().getName() + "(radius=" + radius + ", corners=" + corners + ")";
    }
}
