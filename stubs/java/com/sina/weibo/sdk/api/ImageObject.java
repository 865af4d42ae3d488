// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.api.ImageObject), which Maven Central does not serve.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    /** Keeps the image as JPEG bytes, so the bitmap may be recycled afterwards. */
    public final void setImageObject(Bitmap bitmap) {
        imageData = jpeg(bitmap);
    }
}
