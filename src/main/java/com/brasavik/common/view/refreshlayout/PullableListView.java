/*
 * A ListView that tells PullRefreshLayout when it sits at its very top or bottom, and hides the
 * soft keyboard whenever a finger moves on it.
 */
package com.brasavik.common.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brasavik.common.utils.KeyboardUtils;

/** 
 * 可以拉动的{@link ListView}
 */
public class PullableListView extends ListView implements Pullable {

	public static final String TAG = "PullableListView";

	private Context context;

	public PullableListView(Context context) {
		this(context, null);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean canPullDown() {
		View firstChild = getChildAt(0);
		// An empty list can always be pulled down; otherwise the first item must be shown with its
		// top not scrolled above the list's top.
		int top = firstChild != null ? firstChild.getTop() : 0;
		return getCount() == 0
				|| (getFirstVisiblePosition() == 0 && top >= 0);
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return false;
		} else if (getLastVisiblePosition() == getCount() - 1) {
			// getChildAt counts visible children only, so with first 10 and last 19 the last row
			// is child 9, and its bottom must fit within the measured height.
			View lastChildView = getChildAt(getLastVisiblePosition()
					- getFirstVisiblePosition());
			if (null != lastChildView) {
				if (lastChildView.getBottom() <= getMeasuredHeight()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			KeyboardUtils.hideKeyboardFor(context, this);
		}
		return super.dispatchTouchEvent(ev);
	}
}
