/*
 * Draws a ring indicator: a full grey circle with a blue arc over it that starts at the top and
 * sweeps clockwise by the current degree. onLayout fits a square arc rectangle centred in the
 * padded area, and init fixes a 2dp stroke. setDegree or setLoading change the sweep and request a
 * redraw.
 */
package com.brasavik.common.view.refreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brasavik.common.utils.DensityUtils;

/**
 * 下啦刷新
 */
public class CircleView extends View {

	private Paint mPaint;

	/**
	 * In pixels; half of it insets the arc rectangle so the stroke is not cut at the edges.
	 */
	private int strokeWidth;

	private RectF mArcRect;

	private PaintFlagsDrawFilter mPaintFlagsDrawFilter;

	private int degree;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			if (null == mArcRect) {
				mArcRect = new RectF();
			}
			// Example with a 4px stroke, no padding and a 100x60 view: width 96 and height 56, so
			// left = 2 + 20 = 22, right 78, top 2 and bottom 58, a 56px square centred across.
			int width = right - left - getPaddingLeft() - getPaddingRight()
					- strokeWidth;
			int height = bottom - top - getPaddingTop() - getPaddingBottom()
					- strokeWidth;
			int halfStrokeWidth = strokeWidth / 2;
			if (width >= height) {
				mArcRect.left = halfStrokeWidth + (width - height) / 2f;
				mArcRect.right = mArcRect.left + height;
				mArcRect.top = halfStrokeWidth;
				mArcRect.bottom = halfStrokeWidth + height;
			} else {
				mArcRect.left = halfStrokeWidth;
				mArcRect.right = halfStrokeWidth + width;
				mArcRect.top = halfStrokeWidth + (height - width) / 2f;
				mArcRect.bottom = mArcRect.top + width;
			}
		}
	}

	private void init() {
		strokeWidth = DensityUtils.dp2px(2f);
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		degree = 0;
		mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		// One Paint is recoloured each frame, grey ring first so the blue arc paints over it.
		mPaint.setColor(0xFFAAAAAA);
		canvas.drawArc(mArcRect, 0, 360, false, mPaint);
		mPaint.setColor(0xFF476AB4);
		canvas.drawArc(mArcRect, 270, degree, false, mPaint);
	}

	public void setDegree(int degree) {
		this.degree = degree;
		this.invalidate();
	}

	public void setLoading() {
		degree = 60;
		this.invalidate();
	}

}
