/*
 * Wraps the WeChat SDK for two requests: sending a web page link with an 80x80 thumbnail to a chat
 * or the timeline, and starting an auth request with the userinfo scope. The constructor creates
 * and registers the IWXAPI with APP_ID. The scene field picks the destination for later shares and
 * can be changed with setScene. Both share overloads feed one builder, which uses a usable bitmap
 * when it has one and otherwise decodes a resource image.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltedor.zqbang.util.BitmapUtil;
import com.teltedor.zqbang.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatApi implements ShareTarget {
    private IWXAPI api;
    private Context context;

    /**
     * Holds SCENE_SESSION or SCENE_TIMELINE; any value other than SCENE_SESSION is sent to the
     * timeline.
     */
    private int scene;

    public static final int SCENE_SESSION = 1;
    public static final int SCENE_TIMELINE = 2;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public WeChatApi(Context context) {
        this(context, SCENE_SESSION);
    }

    public WeChatApi(Context context, int scene) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        this.scene = scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return this.scene;
    }

    private void shareWebpage(String targetUrl, Bitmap image, int defImg, String title, String description) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        Bitmap thumb;
        // A given bitmap is scaled to 80x80 and then recycled, so the caller cannot use it after
        // sharing. Without a usable bitmap, defImg is decoded instead; the Bitmap overload passes
        // -1 here.
        if (image != null && !image.isRecycled()) {
            thumb = Bitmap.createScaledBitmap(image, 80, 80, true);
            image.recycle();
        } else {
            thumb = BitmapFactory.decodeResource(context.getResources(),
                    defImg);
        }
        msg.thumbData = BitmapUtil.bitmapToByteArray(thumb, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Share requests and auth requests carry different WXEntryActivity transaction constants.
        req.transaction = WXEntryActivity.TRANSACTION_SHARE;
        req.message = msg;
        req.scene = scene == SCENE_SESSION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    public void login(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.transaction = WXEntryActivity.TRANSACTION_AUTH;
        api.sendReq(req);
    }

    @Override
    public boolean isAvailable() {
        // Availability depends only on whether the WeChat app is installed.
        return api.isWXAppInstalled();
    }

    @Override
    public void share(String targetUrl, Bitmap image, String title, String description) {
        shareWebpage(targetUrl, image, -1, title, description);
    }

    @Override
    public void share(String targetUrl, int defImg, String title, String description) {
        shareWebpage(targetUrl, null, defImg, title, description);
    }
}
