/*
 * Abstract LinearLayout base for list and recycler item views that splits binding into a one-time
 * initViews followed by bindData on every bind, and calls releaseResources when the view leaves
 * the window. bind and onDetachedFromWindow are final, so subclasses hook in only through the
 * three abstract methods. The stored context, position and item callback are kept for subclasses
 * to read.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brasavik.common.callback.ShortCallback;

/**
 * Base item view for ListView/RecyclerView items.
 * <p>
 * Subclasses implement <b>initViews</b>, <b>bindData</b>
 * and <b>releaseResources</b>.
 */
public abstract class LinearItemView extends LinearLayout {

    protected Context context;
    protected int position;
    protected ShortCallback itemEventCallback;
    /**
     * Set on the first bind and never reset, so initViews runs once per instance, even across
     * recycling and re-attachment.
     */
    protected boolean initialized = false;

    /**
     * Constructor
     */
    public LinearItemView(Context context) {
        super(context);
        setContext(context);
    }

    /**
     * Constructor
     */
    public LinearItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public LinearItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * Set up global context instance.
     */
    private void setContext(Context context) {
        this.context = context;
    }

    public void setItemEventCallback(ShortCallback callback) {
        this.itemEventCallback = callback;
    }

    public final void bind(Object data, int position) {

        this.position = position;
        // initialize views on the first bind only
        if (!this.initialized) {
            this.initialized = true;
            initViews();
        }
        bindData(data);
    }

    protected abstract void initViews();

    protected abstract void bindData(Object data);

    public int getPosition() {
        return position;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before releaseResources runs, so that method already sees context as null.
        context = null;
        releaseResources();
    }

    protected abstract void releaseResources();
}
