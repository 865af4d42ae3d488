/*
 * Shares a link to Weibo and runs Weibo SSO login through the Weibo SDK. A share builds one
 * multi-message holding a fixed text, an image, and a web page object with a 150x150 thumbnail. It
 * sends the message from the Activity context, passing the saved token and saving any new token
 * the SDK returns. login starts SSO authorization; a valid result is saved to preferences and
 * every outcome is announced as a broadcast. For SSO to finish, the Activity's results must reach
 * handleActivityResult. Context and the SSO handler are static, so the most recent constructor and
 * login call win.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.teltedor.zqbang.util.PreferenceHelper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShare implements ShareTarget {
    /**
     * Static and overwritten by each constructor, so every instance and the inner listener use the
     * most recently given context.
     */
    private static Context context;

    private IWeiboShareAPI api;

    /**
     * Static so that the static handleActivityResult can reach the handler created by the latest
     * login.
     */
    private static SsoHandler ssoHandler;

    private PreferenceHelper preferences;

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    // 授权回调地址
    public static final String REDIRECT_URL = "http://www.weibo.com";
    // 需要申请的应用权限，多个权限用逗号分隔
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";

    public WeiboShare(Context context) {
        this.context = context;
        preferences = PreferenceHelper.getInstance();
        api = WeiboShareSDK.createWeiboAPI(context, APP_KEY);
        api.registerApp();
    }

    private void shareMessage(String url, Bitmap img, int defImg, String title, String description) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = createTextObject();
        // A usable bitmap becomes the image object; otherwise the resource id is decoded. The
        // image object is built before createWebpageObject runs, because that method recycles the
        // same bitmap after scaling it.
        if (img != null && !img.isRecycled()) {
            weiboMessage.imageObject = createImageFromBitmap(img);
        } else {
            weiboMessage.imageObject = createImageFromResource(defImg);
        }
        weiboMessage.mediaObject = createWebpageObject(img, defImg, url, title, description);

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = com.teltedor.zqbang.wxapi.ShareConstants.WEIBO_SHARE_TRANSACTION;
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        AuthInfo authInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
        // Reads the token saved by an earlier login or share under the key "token"; the
        // preferences are initialised with the current context first.
        preferences.init(context);
        String token = preferences.getString("token", "");
        api.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // A token returned during the share replaces the stored one under the same key
                // that login uses.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                preferences.initEditor(context);
                preferences.putString("token", newToken.getToken());
                preferences.commit();
            }

            @Override
            public void onCancel() {}

            @Override
            public void onWeiboException(WeiboException e) {}
        });
    }

    public void login(Context context) {
        // 从 SDK 获取 AuthInfo 实例
        AuthInfo authInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
        // The cast requires an Activity. The handler is kept in the static field so that
        // handleActivityResult can pass SSO results back to it.
        ssoHandler = new SsoHandler((Activity) context, authInfo);
        ssoHandler.authorize(new WeiboLoginListener());
    }

    @Override
    public boolean isAvailable() {
        // Reports true without any check.
        return true;
    }

    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        // Every message carries this fixed text; the title and description go only into the web
        // page object.
        String text = "安居宝分享: ";
        textObject.text = text;
        return textObject;
    }

    private ImageObject createImageFromBitmap(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private ImageObject createImageFromResource(int resId) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(BitmapFactory.decodeResource(context.getResources(), resId));
        return imageObject;
    }

    /**
     * Builds the link card. A fresh GUID identifies it, and its thumbnail is either the bitmap
     * scaled to 150x150 (and then recycled) or the decoded thumbImg resource.
     */
    private WebpageObject createWebpageObject(Bitmap bitmap, int thumbImg, String jumpUrl, String title, String description) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        Bitmap backup = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            backup = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            bitmap.recycle();
        } else {
            backup = BitmapFactory.decodeResource(context.getResources(),
                    thumbImg);
        }
        mediaObject.setThumbImage(backup);
        mediaObject.actionUrl = jumpUrl;
        return mediaObject;
    }

    @Override
    public void share(String url, Bitmap img, String title, String description) {
        // -1 is passed as the resource id; it is used only if the bitmap is null or already
        // recycled.
        shareMessage(url, img, -1, title, description);
    }

    @Override
    public void share(String url, int defImg, String title, String description) {
        shareMessage(url, null, defImg, title, description);
    }

    // 登录授权回调
    class WeiboLoginListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            // The login result is sent as a broadcast with the action "brasavik.weibo.login" and a
            // "msg" extra. Token and openId are added only when the session is valid.
            Intent intent = new Intent("brasavik.weibo.login");
            // Delivery of the success or failure broadcast is limited to receivers in this app's
            // package.
            intent.setPackage(context.getPackageName());
            if (mAccessToken.isSessionValid()) {
                // A valid token is also saved under "token", so later shares pass it to the SDK.
                preferences.initEditor(context);
                preferences.putString("token", mAccessToken.getToken());
                preferences.commit();
                intent.putExtra("msg", "授权成功");
                intent.putExtra("token", mAccessToken.getToken());
                intent.putExtra("openId", mAccessToken.getUid());
            } else {
                intent.putExtra("msg", "授权失败");
            }
            context.sendBroadcast(intent);
        }

        @Override
        public void onCancel() {
            // Cancel sends the same action with the cancel message and no token extras.
            Intent intent = new Intent("brasavik.weibo.login");
            intent.putExtra("msg", "授权取消");
            context.sendBroadcast(intent);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // An SDK exception is reported with the same failure message as an invalid session.
            Intent intent = new Intent("brasavik.weibo.login");
            intent.putExtra("msg", "授权失败");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Must be called from the hosting Activity's onActivityResult. Before any login the handler is
     * null, and results are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
