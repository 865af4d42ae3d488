// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler), which Maven Central does not serve.
// Weibo can't be reached from here: an authorization is answered on the main thread through the listener as cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    /** No Weibo screen is ever started, so no activity result is Weibo's to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
