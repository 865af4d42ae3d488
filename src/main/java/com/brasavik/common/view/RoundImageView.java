/*
 * An ImageView that draws its image clipped to a circle centred in the padded content area. onDraw
 * skips ImageView's own drawing and instead rebuilds an off-screen mask bitmap on every frame:
 * first a filled circle, then the drawable drawn through the image matrix with SRC_IN, so only
 * pixels inside the circle remain. The bitmap is reused while the content size stays the same and
 * recreated when it changes. CENTER_CROP is set by default so the image covers the circle.
 */
package com.brasavik.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public final class RoundImageView extends ImageView {

    private Bitmap maskBitmap;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // set default scale type
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        // update the mask bitmap.
        updateMask();
        // maskBitmap stays null until the content area first has a non-zero size, and until then
        // nothing is drawn.
        if (maskBitmap != null) {
            // re-draw with the mask bitmap.
            canvas.drawBitmap(maskBitmap, getPaddingLeft(), getPaddingTop(), null);
        }
    }

    /**
     * Redraw the masked bitmap, recreating it when
     * the size of the round-view has changed.
     */
    private final void updateMask() {

        int width = getWidth();
        int height = getHeight();
        width = width - getPaddingLeft() - getPaddingRight();
        height = height - getPaddingTop() - getPaddingBottom();
        // The circle's diameter is the shorter side; a 200 by 120 content area gives cx 100, cy 60
        // and a radius of 60.
        int smallerEdge = width < height ? width : height;

        int maskWidth, maskHeight;
        if (maskBitmap == null) {
            maskWidth = 0;
            maskHeight = 0;
        } else {
            maskWidth = maskBitmap.getWidth();
            maskHeight = maskBitmap.getHeight();
        }

        // if the size changed.
        if (width != maskWidth || height != maskHeight) {
            // Zero-size areas return before createBitmap, which rejects dimensions that are not
            // positive.
            if (width == 0 || height == 0) {
                return;
            } else {
                // create new bitmap if the size is changed.
                maskBitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
            }
        } else {
            if (width == 0 || height == 0) {
                return;
            } else {
                // erase the exists color values
                maskBitmap.eraseColor(Color.TRANSPARENT);
            }
        }

        // create temporary canvas
        Canvas canvas = new Canvas(maskBitmap);

        // create paint.
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);

        // paint the circular mask.
        float cx = width >> 1;
        float cy = height >> 1;
        float r = smallerEdge >> 1;
        canvas.drawCircle(cx, cy, r, paint);

        paint.setStrokeWidth(0);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);

        // draw the mask.
        canvas.drawCircle(cx, cy, r, paint);

        // mask source bitmap & deal with the frame
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Drawable drawable = getDrawable();
        // Drawables without a positive intrinsic size, such as plain colours, are skipped because
        // drawableToBitmap creates a bitmap of exactly that size.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap bitmap = drawableToBitmap(drawable);
            // The image matrix maps the drawable's intrinsic coordinates onto the content area,
            // which matches the mask bitmap that onDraw offsets by the padding.
            canvas.drawBitmap(bitmap, getImageMatrix(), paint);
        }
        paint.setXfermode(null);
    }

    /**
     * Convert a drawable to a bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables need no alpha, so they use the smaller RGB_565 format; all others keep
        // ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
