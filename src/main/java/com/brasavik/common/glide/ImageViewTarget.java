/*
 * A Glide target for an ImageView that shows one fixed drawable resource both while a load runs
 * and after it fails.
 */
package com.brasavik.common.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows the given placeholder resource while loading and when loading fails.
 */
public class ImageViewTarget extends DrawableImageViewTarget {
    private final int placeholderResId;

    public ImageViewTarget(ImageView view, int placeholderResId) {
        super(view);
        this.placeholderResId = placeholderResId;
    }

    /**
     * The placeholder drawable Glide passes in is ignored, so the resource given to the
     * constructor always wins over any placeholder set on the request.
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageResource(placeholderResId);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setImageResource(placeholderResId);
    }
}
