/*
 * Share destination taking a URL, a title and a summary, with either a Bitmap or a resource image.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.graphics.Bitmap;

public interface ShareTarget {
    boolean isAvailable();
    void share(String targetUrl, Bitmap image, String title, String summary);
    void share(String targetUrl, int imageResId, String title, String summary);
}
