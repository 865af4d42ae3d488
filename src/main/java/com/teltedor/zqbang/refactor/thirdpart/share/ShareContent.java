/*
 * Holds the title, description, image URL, image resource id and target URL for a share.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.text.TextUtils;

public class ShareContent {

    private String title;
    private String description;
    private String imageUrl;
    private int imageResId;
    private String targetUrl;

    public String getTitle() {
        // A null or empty title is replaced by a default and stored, so later reads keep returning
        // it until setTitle overrides it.
        if(TextUtils.isEmpty(title)) {
            title = "装企邦分享";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        // Same default rule as getTitle, using the default description text.
        if(TextUtils.isEmpty(description)) {
            description = "爱运动，爱分享";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * Has no default and may be null, which SharePopup rejects before sharing.
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

}
