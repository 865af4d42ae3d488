/*
 * Builds URI strings that Glide can load for files, assets and app resources, and starts Glide
 * requests into ImageViews. Each load method wraps the view in a WeakReference and reads it
 * straight back. Because the caller still holds the view, this returns the same view, so the null
 * check only skips the call when the view passed in is null.
 */
package com.brasavik.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;

import java.lang.ref.WeakReference;

public class ImageLoadHelper {
    // 文件访问前缀
    private static final String FILE_SCHEME = "file://";
    // 程序内部assets访问前缀
    private static final String ASSET_SCHEME = "file:///android_asset/";
    // 程序内部Resource访问前缀
    private static final String RESOURCE_SCHEME = "android.resource://";

    public static String toFileUri(String uri) {
        return FILE_SCHEME + uri;
    }

    public static String toAssetUri(String asset) {
        return ASSET_SCHEME + asset;
    }

    public static String toRawResourceUri(Context context, int resId) {
        return RESOURCE_SCHEME + context.getPackageName() + "/raw/" + resId;
    }

    public static String toDrawableResourceUri(Context context, int resId) {
        return RESOURCE_SCHEME + context.getPackageName() + "/drawable/" + resId;
    }

    public static void loadInto(GenericRequestBuilder builder, ImageView iv) {
        WeakReference<ImageView> ivLeak = new WeakReference<>(iv);
        ImageView newIv = ivLeak.get();
        if (newIv != null) {
            builder.into(newIv);
        }
    }


    /**
     * Loads into an ImageViewTarget built from the view and the placeholder id, rather than into
     * the view itself.
     */
    public static void loadIntoWithPlaceholder(GenericRequestBuilder builder, ImageView iv, int placeholderId) {
        WeakReference<ImageView> ivLeak = new WeakReference<>(iv);
        ImageView newIv = ivLeak.get();

        if (newIv != null) {
            builder.into(new ImageViewTarget(newIv, placeholderId));
        }
    }

    public static void loadAsTarget(GenericRequestBuilder builder, ImageView iv) {
        WeakReference<ImageView> ivLeak = new WeakReference<>(iv);
        ImageView newIv = ivLeak.get();

        if (newIv != null) {
            builder.into(new com.bumptech.glide.request.target.DrawableImageViewTarget(newIv));
        }
    }

    public static void loadIntoRequest(DrawableRequestBuilder request, ImageView iv) {
        WeakReference<ImageView> ivLeak = new WeakReference<>(iv);
        ImageView newIv = ivLeak.get();

        if (newIv != null) {
            request.into(newIv);
        }
    }

    /**
     * Sets the bitmap directly, without Glide; a null iv is skipped.
     */
    public static void setBitmapSafely(ImageView iv, Bitmap bitmap) {
        WeakReference<ImageView> ivLeak = new WeakReference<>(iv);
        ImageView newIv = ivLeak.get();

        if (newIv != null) {
            newIv.setImageBitmap(bitmap);
        }
    }
}
