// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK), which Maven Central does not serve.
// Weibo can't be reached from here: a share is answered on the main thread through the caller's listener as cancelled.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener authListener) {
                new Handler(Looper.getMainLooper()).post(authListener::onCancel);
                return true;
            }
        };
    }
}
