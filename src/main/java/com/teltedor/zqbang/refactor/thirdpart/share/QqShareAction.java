/*
 * Shares a web page link to QQ through the Tencent SDK. share only stores the content, and the
 * send happens in login. login creates the Tencent instance and, if content was stored earlier,
 * builds the share bundle and opens QQ from the given context. QQ reports its result to one
 * IUiListener. That listener closes the host through the done callback, then passes complete,
 * error or cancel on to the optional event listener.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltedor.zqbang.util.BitmapUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShareAction implements ShareAction {

    private ShareContent content;

    private Tencent tencent;
    private IUiListener listener;

    private Context context;

    private final String appId = "YOUR_QQ_APP_ID";
    public static final short TYPE_QQ = 1;

    private ActionCallback doneCallback;
    private ShareEventListener callback;


    public QqShareAction(){
        // Every outcome calls doneCallback first, so setCallback must run before QQ answers;
        // ShareProgressDialog.createTarget sets it when it builds the action.
        this.listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                doneCallback.onAction();
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(UiError uiError) {
                doneCallback.onAction();
                if (callback != null) {
                    callback.onError(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                doneCallback.onAction();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
    }

    @Override
    public void login(Context context) {
        this.context = context;
        this.tencent = Tencent.createInstance(this.appId, context.getApplicationContext());
        // Content must be set before login for anything to be sent; a later share call on its own
        // does not start a send.
        if (content != null) {
            shareToQq();
        }
    }

    /**
     * The hosting Activity passes QQ's activity result to this same listener through
     * Tencent.onActivityResultData.
     */
    public IUiListener getListener(){
        return this.listener;
    }

    @Override
    public void setListener(ShareEventListener listener) {
        this.callback = listener;
    }

    @Override
    public void setCallback(ActionCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    @Override
    public void share(ShareContent content){
        this.content = content;
    }

    private void shareToQq(){

        Bundle bundle = new Bundle();
        bundle.putInt( QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT );
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.getDescription());
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.getTargetUrl());
        // A null or empty image URL falls back to the path that BitmapUtil.getResourceImagePath
        // builds from the content's image resource id.
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, TextUtils.isEmpty(content.getImageUrl()) ?
                BitmapUtil.getResourceImagePath(context, content.getImageResId())
                : content.getImageUrl());
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getApplicationInfo().name);
        // The cast requires the context given to login to be an Activity; ShareProgressDialog
        // passes itself.
        tencent.shareToQQ((Activity) context, bundle, listener);
    }
}
