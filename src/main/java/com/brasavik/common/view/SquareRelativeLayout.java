/*
 * A RelativeLayout kept square, with its height forced to equal its measured width.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures only to read the width back: getDefaultSize gives the spec size, or 0 when the
        // spec is unspecified, and the height set here is replaced by the super call below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Passing the width spec for both sides lays children out in a square, for example 300 by
        // 300 for a width of 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
