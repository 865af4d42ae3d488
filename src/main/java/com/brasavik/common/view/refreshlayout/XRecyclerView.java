/*
 * A RecyclerView that tells PullRefreshLayout whether it is at its top or bottom, with flags that
 * switch either direction off. canPullDown reads the first visible position from a
 * LinearLayoutManager or StaggeredGridLayoutManager, and canPullUp compares scroll extent plus
 * offset with the range.
 */
package com.brasavik.common.view.refreshlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class XRecyclerView extends RecyclerView implements Pullable {

    /**
     * Both default to true; false makes the matching canPull method return false, so
     * PullRefreshLayout never pulls that way.
     */
    private boolean refreshEnabled = true;
    private boolean loadEnabled = true;

    public XRecyclerView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    public XRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    public void setLoad(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefresh(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    public boolean canPullDown() {
        if (!refreshEnabled) {
            return false;
        }
        // Returns -1 for any other layout manager, so only an empty adapter then allows a pull
        // down.
        int firstItemIndex = getFirstPosition();
        // Stays -1 unless position 0 is the first visible, which fails the top >= 0 test.
        int top = -1;
        if (firstItemIndex == 0) {
            View firstVisibleChild = getViewByPosition(0);
            // No view for position 0 counts as top 0, so the pull is allowed.
            top = firstVisibleChild != null ? firstVisibleChild.getTop() : 0;
        }
        return getCount() == 0 || (firstItemIndex == 0 && top >= 0);
    }

    @Override
    public boolean canPullUp() {
        // True at the end of the content, e.g. extent 800 and offset 1200 reach a range of 2000.
        return loadEnabled && computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    private int getFirstPosition() {
        int firstPosition = -1;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            firstPosition = llm.findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) getLayoutManager();
            // One position per span; findMinPosition keeps the smallest non-negative one, or
            // Integer.MAX_VALUE if all are negative, which fails the == 0 test.
            firstPosition = findMinPosition(sglm.findFirstVisibleItemPositions(new int[sglm.getSpanCount()]));
        }
        return firstPosition;
    }

    private int getLastPosition() {
        int lastPosition = -1;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            lastPosition = llm.findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) getLayoutManager();
            lastPosition = findMaxPosition(sglm.findLastVisibleItemPositions(new int[sglm.getSpanCount()]));
        }
        return lastPosition;
    }


    private int getCount() {
        // A layout manager must be set before canPullDown runs.
        return getLayoutManager().getItemCount();
    }

    private View getViewByPosition(int position) {
        return getLayoutManager().findViewByPosition(position);
    }

    private int findMinPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int p : positions) {
            if (p >= 0) {
                min = Math.min(min, p);
            }
        }
        return min;
    }

    private int findMaxPosition(int[] positions) {
        int max = Integer.MIN_VALUE;
        for (int p : positions) {
            max = Math.max(max, p);
        }
        return max;
    }

}
