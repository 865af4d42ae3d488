/*
 * A frame that inflates a layout holding a PhotoView, sets it to fit-center and initializes it,
 * then loads an image URL into it through ImageLoader.
 */
package com.teltedor.zqbang.refactor.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;

public class PhotoViewWrapper extends FrameLayout {

    protected PhotoView photoView;
    protected Context context;

    public PhotoViewWrapper(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PhotoViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PhotoView getImageView() {
        return photoView;
    }

    /**
     * Both constructors call this, so photoView is set before getImageView or setUrl can be used.
     */
    protected void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_photoview_wrapper, this, true);
        photoView = findViewById(R.id.photoview_wrapper_image);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.initialize();
    }

    public void setUrl(String url) {
        // The URL is handed to ImageLoader together with a default loading image resource.
        ImageLoader.getInstance().displayImage(url, R.mipmap.bg_default_loading, photoView);
    }
}
