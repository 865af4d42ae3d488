/*
 * Shows a placeholder image and message chosen by a short state code, and reports taps on its
 * container to the inherited itemEventCallback. initViews looks up the child views and registers
 * the click listener. bindData writes into those views, so initViews must run first.
 */
package com.brasavik.common.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavik.common.R;
import com.brasavik.common.view.BaseStateView;

/**
 * Placeholder page for an empty list or a network error; clicks on the container are forwarded to
 * itemEventCallback.
 */
public class EmptyPageView extends BaseStateView implements View.OnClickListener {

    /**
     * State codes passed to bindData as boxed Short values; STATE_ERROR and any unlisted code show
     * the no-network image and text.
     */
    public static final short STATE_POSTING = 1; //发布
    public static final short STATE_VR = 2;
    public static final short STATE_PHOTO = 3;
    public static final short STATE_LIVE = 4;//直播
    public static final short STATE_LIVE_ALT = 5;//直播
    public static final short STATE_ERROR = 10;

    private ImageView imageView;
    private TextView messageView;
    private View emptyContainer;

    public EmptyPageView(Context context) {
        super(context);
    }

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initData() {
    }

    @Override
    protected void initViews() {
        emptyContainer = findViewById(R.id.ll_empty);
        imageView = (ImageView) findViewById(R.id.img_content);
        messageView = (TextView) findViewById(R.id.tv_content);

        emptyContainer.setOnClickListener(this);
    }

    @Override
    protected void bindData(Object state) {
        // The cast and unboxing require a Short: an Integer throws ClassCastException and null
        // throws NullPointerException.
        short status = (Short) state;
        if (STATE_POSTING == status) {
            imageView.setImageResource(R.mipmap.icon_empty_posting);
            messageView.setText(getResources().getString(R.string.common_default_empty));
        } else if (STATE_VR == status) {
            imageView.setImageResource(R.mipmap.icon_empty_vr);
            messageView.setText(getResources().getString(R.string.common_default_empty));

        } else if (STATE_PHOTO == status) {
            imageView.setImageResource(R.mipmap.icon_empty_photo);
            messageView.setText(getResources().getString(R.string.common_default_empty));

        } else if (STATE_LIVE == status) {
            imageView.setImageResource(R.mipmap.icon_empty_live);
            messageView.setText(getResources().getString(R.string.common_default_empty));

        } else if (STATE_LIVE_ALT == status) {
            imageView.setImageResource(R.mipmap.icon_empty_live);
            messageView.setText(getResources().getString(R.string.common_default_empty));

        } else {
            imageView.setImageResource(R.mipmap.icon_not_network);
            messageView.setText(getResources().getString(R.string.common_default_not_network));
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is reported as 0 whatever state is shown, so this value does not tell the
        // receiver which placeholder was tapped; nothing happens when no callback is set.
        if (v.getId() == R.id.ll_empty) {
            if (null != itemEventCallback) {
                itemEventCallback.acceptShort((short) 0);
            }
        }

    }

    @Override
    protected void releaseResources() {
    }
}
