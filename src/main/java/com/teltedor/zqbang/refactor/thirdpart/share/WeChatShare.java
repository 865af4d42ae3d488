/*
 * Shares the stored ShareContent to WeChat as a web page link. share only keeps the content.
 * login, called by the host Activity, creates a Volley queue and registers the WeChat API. It then
 * sends at once when there is no image URL; otherwise it downloads the image first and sends from
 * the response callback. The thumbnail is the downloaded image scaled to 80x80, or else the
 * content's image resource. doneCallback and callback are static, so every instance shares them
 * even though they are set through instance setters.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.BitmapUtil;
import com.teltedor.zqbang.util.ImageRequestFactory;
import com.teltedor.zqbang.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare implements ShareAction {

    private ShareContent content;
    private Bitmap thumbnail;

    /**
     * Holds one of the TYPE_ codes; the constructor replaces this default with the requested
     * target.
     */
    private short scene = TYPE_WECHAT_TIMELINE;

    private Context context;
    private IWXAPI api;
    private Request request;
    private RequestQueue requestQueue;

    private final String appId = "YOUR_WECHAT_SHARE_APP_ID";
    public static final short TYPE_WECHAT_SESSION = 3;
    public static final short TYPE_WECHAT_TIMELINE = 4;

    /**
     * Static, so the host can clear doneCallback in onDestroy; a setter call on any instance
     * replaces the value for all instances.
     */
    public static ActionCallback doneCallback;
    public static ShareEventListener callback;

    public WeChatShare(short target){
        scene = target;
    }

    @Override
    public void login(Context context) {
        this.context = context;
        // The queue has a disk cache limit of 50 * 1024 * 1024 = 52,428,800 bytes and serves the
        // thumbnail download.
        this.requestQueue = Volley.newRequestQueue(this.context.getApplicationContext(), 50 * 1024 * 1024);
        this.api = WXAPIFactory.createWXAPI(context, this.appId, true);
        api.registerApp(this.appId);
        if (content != null) {
            // Without an image URL, the page is sent at once with the resource thumbnail. With a
            // URL, the send waits for the download.
            if (TextUtils.isEmpty(content.getImageUrl()))
                shareWebpage();
            else
                loadThumbnail();
        }
    }

    @Override
    public void setListener(ShareEventListener listener) {
        this.callback = listener;
    }

    @Override
    public void setCallback(ActionCallback callback) {
        this.doneCallback = callback;
    }

    @Override
    public void share(ShareContent content) {
        this.content = content;
    }

    private void shareWebpage(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getTargetUrl();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getDescription();

        Bitmap thumb;
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumb = Bitmap.createScaledBitmap(thumbnail, 80, 80, true);
        } else {
            thumb = BitmapFactory.decodeResource(context.getResources(),
                    content.getImageResId());
        }
        // The scaled or decoded thumb is recycled right after conversion to bytes, while the
        // downloaded thumbnail field is left as it is.
        msg.thumbData = BitmapUtil.bitmapToByteArray(thumb, true);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXEntryActivity.TRANSACTION_SHARE;
        req.message = msg;
        // Timeline maps to WXSceneTimeline, and any other scene maps to WXSceneSession.
        req.scene = scene == TYPE_WECHAT_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void loadThumbnail() {
        // Requests the image bounded by the screen size; on success the image becomes the
        // thumbnail and the page is sent.
        request = ImageRequestFactory.createSessionImageRequest(content.getImageUrl(), AppUtil.getScreenWidth(),
                AppUtil.getScreenHeight(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                thumbnail = response;
                shareWebpage();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the image fails to load, nothing is sent; the host is closed and the listener
                // hears the error.
                if (callback != null) {
                    callback.onError(context.getResources().getString(R.string.share_error_bitmap));
                }
                if (doneCallback != null) {
                    doneCallback.onAction();
                }
            }
        });
        // If the factory returns null, nothing is queued, so no share is sent and neither callback
        // runs.
        if (request != null) {
            requestQueue.add(this.request);
        }
    }
}
