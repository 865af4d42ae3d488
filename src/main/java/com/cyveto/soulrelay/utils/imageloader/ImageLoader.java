package com.cyveto.soulrelay.utils.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyveto.soulrelay.utils.imageloader.transform.RoundCornerTransform;

/**
 * Loads network images into views through Glide; the placeholder also shows when loading fails.
 */
public class ImageLoader {
    /**
     * Created eagerly and holds no state, so every caller shares one instance.
     */
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Fades the image in over the placeholder.
     */
    public void displayImage(String url, int placeholder, ImageView view) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).crossFade().into(view);
    }

    public void displayImage(String url, ImageView view) {
        // Passes 0 as both placeholder and error resource, which Glide treats as no drawable.
        displayImage(url, 0, view);
    }

    /**
     * Replaces the placeholder without animation.
     */
    public void loadImage(String url, int placeholder, ImageView view) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(view);
    }

    public void loadImage(String url, ImageView view) {
        loadImage(url, 0, view);
    }

    /**
     * @param radius  corner radius in dp
     * @param corners RoundCornerTransform.CORNER_ flags; -1 rounds all corners
     */
    public void loadRoundedImage(String url, int placeholder, ImageView view, int radius, int corners) {
        // A new transform is built per call from the view's context, radius and corner flags.
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new RoundCornerTransform(view.getContext(), radius, corners)).into(view);
    }
}
