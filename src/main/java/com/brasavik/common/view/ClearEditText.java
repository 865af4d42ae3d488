/*
 * An EditText that shows a clear icon in its right compound drawable slot while it is focused,
 * enabled and non-empty, and empties the text when that icon is tapped. It watches its own text:
 * each change updates the icon and reports STATE_ACTIVE or STATE_EMPTY to the listener. No icon
 * exists until setResID is given a non-zero resource, because the constructors run setup while
 * resId is still 0. clearIconWidth doubles as the shown flag that the touch handling reads.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements android.text.TextWatcher {

    public interface EventListener {
        /**
         * @param view the edit text
         * @param arg  STATE_ACTIVE when text is present, STATE_EMPTY when it is empty.
         */
        void onEvent(View view, short arg);
    }

    public static final short STATE_NONE = 0x00;

    public static final short STATE_FOCUSED = 0x01;
    public static final short STATE_CLEARABLE = 0x02;

    public static final short STATE_ACTIVE = 0x03;
    public static final short STATE_EMPTY = 0x04;

    private EventListener eventListener;

    private Drawable clearIcon;
    private int clearIconWidth;
    private int resId;

    public ClearEditText(Context context) {
        super(context);

        addTextChangedListener(this);
        setup();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        addTextChangedListener(this);
        setup();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // a tap on the clear icon clears the text
        if (isFocused()
                && isEnabled()
                && clearIconWidth > 0) {
            int x = (int) event.getX();
            int right = getPaddingRight();
            // The hit area runs from the icon's left edge to half the right padding short of the
            // view's edge; with width 400, icon 48 and padding 16 that is 336 < x < 392.
            if (x > getWidth() - clearIconWidth - right && x < getWidth() - (right >> 1)) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // setText triggers onTextChanged, which hides the icon and sends STATE_EMPTY
                    // to the listener.
                    setText("");
                }
                // Every event inside the area is consumed so that the later ACTION_UP arrives
                // here, but only the UP clears the text.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onFocusChanged(boolean focused, int direction,
                                        Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setClearIconVisible(getText().length() > 0 && isEnabled());
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0 && hasFocus() && isEnabled());

        if (eventListener != null) {
            if (s.length() > 0) {
                eventListener.onEvent(this, STATE_ACTIVE);
            } else {
                eventListener.onEvent(this, STATE_EMPTY);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    public final void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public final void setResID(int resId) {
        this.resId = resId;
        setup();
    }

    private final void setup() {

        if (resId != 0) {
            // set the clear view.
            clearIcon = getCompoundDrawables()[2];
            // The right drawable that is already set, for example one from the layout, is
            // preferred; the resource is loaded only when that slot is empty.
            if (clearIcon == null) {
                clearIcon = getResources().getDrawable(resId);
            }
            // setCompoundDrawables does not size drawables itself, so the bounds must match the
            // intrinsic size before the icon is shown.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        } else {
            if(clearIcon != null) clearIcon.setBounds(0, 0, 0, 0);
        }

        // invisible on load.
        setClearIconVisible(false);
    }

    private final void setClearIconVisible(boolean visible) {
        if (clearIcon != null) {
            Drawable[] drawables = getCompoundDrawables();
            if (visible) {
                drawables[2] = clearIcon;
                // onTouchEvent reads this width for its hit area; setting it to zero turns tapping
                // off.
                clearIconWidth = clearIcon.getIntrinsicWidth();
            } else {
                drawables[2] = null;
                clearIconWidth = 0;
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else {
            clearIconWidth = 0;
        }
    }
}
