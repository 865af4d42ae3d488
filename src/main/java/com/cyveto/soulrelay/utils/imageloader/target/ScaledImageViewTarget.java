/*
 * Glide target that, once a drawable arrives, renders it into a bitmap, shrinks it proportionally
 * to fit a maximum width, resizes the ImageView's layout params to the resulting size and shows
 * the bitmap.
 */
package com.cyveto.soulrelay.utils.imageloader.target;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * 按最大宽度等比缩放图片，并调整ImageView的尺寸
 */
public class ScaledImageViewTarget extends DrawableImageViewTarget {

    /**
     * A value of 0 disables scaling; images narrower than this keep their natural size.
     */
    private int maxWidth;

    public ScaledImageViewTarget(ImageView view, int maxWidth) {
        super(view);
        this.maxWidth = maxWidth;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
    }

    @Override
    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);

        if (view == null) {
            return;
        }

        Bitmap bitmap = drawableToBitmap(resource);

        if (resource != null) {
            int imageHeight = bitmap.getHeight();
            int imageWidth = bitmap.getWidth();
            // Scales height by the same ratio as width; e.g. maxWidth 300 and a 600x400 image give
            // 300/600*400 = 200, so the view becomes 300x200.
            if (maxWidth <= imageWidth && maxWidth != 0) {
                imageHeight = (int) ((float) maxWidth / imageWidth * imageHeight);
                imageWidth = maxWidth;
            }
            // Requires the view's parent to be a LinearLayout; any other layout params type throws
            // a ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            view.setLayoutParams(layoutParams);
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * 将传入进来的Drawable转换为bitmap类型
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Draws the drawable at its intrinsic size into a new bitmap, using ARGB_8888 when it may
        // have transparency and the smaller RGB_565 when it reports itself opaque.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
