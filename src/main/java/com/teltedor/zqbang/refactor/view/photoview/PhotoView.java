/*
 * A zoomable ImageView driven by two gesture detectors that share one matrix and one zoom factor.
 * Pinches go through zoomBy, which clamps the factor and scales the matrix about the focus point.
 * Drags shift the same matrix, but only while zoomed. A double tap returns to FIT_CENTER, and the
 * next pinch copies the fitted matrix again. Touches reach the detectors only after initialize()
 * has been called.
 */
package com.teltedor.zqbang.refactor.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom: after initialize(), pinch zooms (1x to 4x), a drag moves the
 * zoomed picture and a double tap fits it back.
 */
public class PhotoView extends ImageView {
    /**
     * The most the picture can grow, measured against its fitted size.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Holds the scale and translation built up since the last fit; zoomBy and onScroll both post
     * changes onto it.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * 1 means fitted; above 1 enables dragging and keeps the parent from taking touches.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this runs both detectors are null, and onTouchEvent falls back to ImageView's plain
     * handling.
     */
    public void initialize() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the drag is ignored but still counted as handled.
                if (zoom > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // zoomMatrix is not cleared here; leaving MATRIX scale type makes the next zoomBy
                // reload it from the fitted image matrix.
                zoom = 1f;
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }
        });
    }

    /**
     * The zoom starts from the fitted picture and stays between 1x and MAX_ZOOM.
     */
    void zoomBy(float factor, float focusX, float focusY) {
        // Clamped to 1 to MAX_ZOOM; for example, zoom 3 times factor 2 gives 6, which becomes 4.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        // On the first pinch after a fit, this copies the fitted matrix so the scaling starts from
        // what is on screen.
        if (getScaleType() != ScaleType.MATRIX) {
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Scaling by the ratio makes the total equal target; with zoom 3 and target 4 the step is
        // 4/3, and at the limit the ratio is 1, so nothing changes.
        zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not initialized yet, so the ImageView handles the touch itself.
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, so a pinch and a drag can act on the same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, drags move the picture instead of paging.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        // Always consumed once initialized; super.onTouchEvent is skipped, so the view's own click
        // handling does not run.
        return true;
    }
}
