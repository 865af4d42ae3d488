/*
 * Share operation: set a listener and a callback, then share a ShareContent; login takes a
 * Context.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.content.Context;

public interface ShareAction {
    void setListener(ShareEventListener listener);
    void setCallback(ActionCallback callback);
    void share(ShareContent shareContent);
    void login(Context context);
}
