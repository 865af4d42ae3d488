// Stands in for the Tencent QQ SDK (com.tencent.tauth.Tencent), which Maven Central does not serve. QQ can't be
// reached from here: a share or login is answered on the main thread through the caller's listener as cancelled,
// and there is never a login session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerCancelled(listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answerCancelled(listener);
        return 0;
    }

    private static void answerCancelled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void releaseResource() {
    }

    /** No QQ screen is ever started, so no activity result is QQ's to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
