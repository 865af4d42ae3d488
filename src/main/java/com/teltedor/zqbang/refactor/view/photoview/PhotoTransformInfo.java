/*
 * Holds the start and end bounds, the start and end clip bounds, the scale and the scale type of a
 * photo transition.
 */
package com.teltedor.zqbang.refactor.view.photoview;

import android.graphics.RectF;
import android.widget.ImageView;

public class PhotoTransformInfo {

    RectF initialRect = new RectF();
    RectF finalRect = new RectF();

    RectF initialClipRect = new RectF();
    RectF finalClipRect = new RectF();

    float scale;
    ImageView.ScaleType scaleType;

    /**
     * Values are copied into this object's own rectangles, so later changes to the caller's
     * rectangles do not affect it.
     */
    public PhotoTransformInfo(RectF initialRect, RectF finalRect, RectF initialClipRect, RectF finalClipRect, float scale, ImageView.ScaleType scaleType) {
        this.initialRect.set(initialRect);
        this.finalRect.set(finalRect);

        this.initialClipRect.set(initialClipRect);
        this.finalClipRect.set(finalClipRect);

        this.scale = scale;
        this.scaleType = scaleType;
    }
}
