/*
 * Gives every RecyclerView item fixed pixel offsets on all four sides, from one shared value or
 * one value per side.
 */
package com.brasavik.common.view.refreshlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int left, right, top, bottom;

    public SpaceItemDecoration(int space) {
        this.left = space;
        this.right = space;
        this.top = space;
        this.bottom = space;
    }

    public SpaceItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets all four values, so neighbours in a vertical list are bottom + top apart,
        // e.g. 16px with space 8.
        outRect.bottom = bottom;
        outRect.top = top;
        outRect.right = right;
        outRect.left = left;
    }
}
