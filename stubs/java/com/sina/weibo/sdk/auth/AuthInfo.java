// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.AuthInfo), which Maven Central does not serve. The
// stand-in talks to no Weibo server, so the app key, redirect address and scope are not kept.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
