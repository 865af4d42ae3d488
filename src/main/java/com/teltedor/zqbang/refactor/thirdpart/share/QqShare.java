/*
 * Shares a link to QQ and logs in through the Tencent SDK. Both share overloads route to
 * shareToQQ, which picks a bitmap or a resource icon, saves it to a file and hands the file path
 * to the SDK. The constructor stores the context in a static field that the static listeners read,
 * so the most recently created QqShare decides which context sends the broadcasts. That context
 * must be an Activity because shareToQQ casts it. Results are not returned; they go out as
 * broadcasts.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.teltedor.zqbang.util.BitmapUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShare implements ShareTarget {
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Shared by every instance and both listeners; each constructor call overwrites it.
     */
    private static Context appContext;
    private Tencent tencent;

    public QqShare(Context context) {
        appContext = context;
        tencent = Tencent.createInstance(APP_ID, appContext);
    }

    private void shareToQQ(final String targetUrl, Bitmap iconBmp, int iconResId,
                         final String title, final String summary) {
        final Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        Bitmap rawBitmap;
        // A null or recycled bitmap falls back to decoding iconResId.
        if (iconBmp == null || iconBmp.isRecycled()) {
            rawBitmap = BitmapFactory.decodeResource(appContext.getResources(), iconResId);
        } else {
            // The caller's bitmap is recycled once the 80 by 80 copy is made, so it cannot be
            // drawn again afterwards.
            rawBitmap = Bitmap.createScaledBitmap(iconBmp, 80, 80, true);
            iconBmp.recycle();
        }
        String filePathUrl = BitmapUtil.saveBitmap(appContext, rawBitmap);
        params.putString("imageLocalUrl", filePathUrl);
        params.putString("summary", summary);
        params.putString("appName", "装企邦");
        tencent.shareToQQ((Activity) appContext, params, shareListener);
    }

    /**
     * Every outcome is reported through the "brasavik.qq.share" broadcast; a cancel sends an empty
     * message.
     */
    public static IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object arg0) {
            Intent intent = new Intent("brasavik.qq.share");
            intent.putExtra("msg", "分享成功");
            appContext.sendBroadcast(intent);
        }

        @Override
        public void onError(UiError arg0) {
            Intent intent = new Intent("brasavik.qq.share");
            intent.putExtra("msg", "分享失败");
            appContext.sendBroadcast(intent);
        }

        @Override
        public void onCancel() {
            Intent intent = new Intent("brasavik.qq.share");
            intent.putExtra("msg", "");
            appContext.sendBroadcast(intent);
        }
    };


    public void login(Context context) {
        // With a valid session nothing happens, and no login broadcast is sent.
        if (!tencent.isSessionValid()) {
            tencent.login((Activity) context, "all", loginListener);
        }
    }

    /**
     * Login results go out as package-restricted "brasavik.qq.login" broadcasts, with the token and
     * openId added on success.
     */
    public static IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            Intent intent = new Intent("brasavik.qq.login");
            intent.setPackage(appContext.getPackageName());
            // A null result sends the broadcast with no extras.
            if (object != null) {
                JSONObject jsonObject = (JSONObject) object;
                try {
                    // The success message goes in first. If either key is missing, the catch
                    // overwrites msg with the failure text, and a token already added when only
                    // openid is missing stays in the intent.
                    intent.putExtra("msg", "授权成功");
                    intent.putExtra("token", jsonObject.getString("access_token"));
                    intent.putExtra("openId", jsonObject.getString("openid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    intent.putExtra("msg", "授权失败");
                }
            }
            appContext.sendBroadcast(intent);
        }

        @Override
        public void onCancel() {
            Intent intent = new Intent("brasavik.qq.login");
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("msg", "授权取消");
            appContext.sendBroadcast(intent);
        }

        @Override
        public void onError(UiError error) {
            Intent intent = new Intent("brasavik.qq.login");
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("msg", "授权失败");
            appContext.sendBroadcast(intent);
        }
    };

    /**
     * Releases only this object's Tencent instance; the static context and listeners are left as
     * they are.
     */
    public void release() {
        if (tencent != null) {
            tencent.releaseResource();
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void share(String targetUrl, Bitmap image, String title, String summary) {
        // Passes -1 as the resource id, which shareToQQ reads only when the bitmap is null or
        // recycled.
        shareToQQ(targetUrl, image, -1, title, summary);
    }

    @Override
    public void share(String targetUrl, int imageResId, String title, String summary) {
        shareToQQ(targetUrl, null, imageResId, title, summary);
    }

}
