/*
 * A share action that does nothing: it records the context and listener it is given, ignores the
 * done callback, and sends nothing when asked to share.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.content.Context;

public class NullShare implements ShareAction {

    private Context context;
    private ShareEventListener callback;

    /**
     * createTarget in ShareProgressDialog maps this type code to this class.
     */
    public static final short TYPE_NOOP = 2;

    @Override
    public void login(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(ShareEventListener listener) {
        this.callback = listener;
    }

    @Override
    public void setCallback(ActionCallback doneCallback) {}

    @Override
    public void share(ShareContent content){}
}
