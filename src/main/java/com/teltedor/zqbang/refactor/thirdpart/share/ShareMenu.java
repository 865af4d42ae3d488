/*
 * Bottom popup menu of share choices that records the choice and then shares through the matching
 * ShareTarget. A click sets shareType and forwards the view to MenuClickListener. The caller then
 * calls shareUrl or share, which read that shareType, so a click must come first; with no click
 * the type stays 0 and nothing is shared. shareUrl downloads the image through a Volley queue
 * before sharing, while the copy-link choice only copies the URL and shows a toast.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.ImageRequestFactory;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.utils.AppUtils;
import com.brasavik.common.utils.DensityUtils;
import com.brasavik.common.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class ShareMenu implements View.OnClickListener {
    private Activity activity;
    private View anchorView;
    private PopupWindow popupWindow;
    protected RequestQueue requestQueue;
    private MenuClickListener listener;
    private int shareType;
    private LinearLayout[] shareItems;

    public ShareMenu(Context context) {
        // The context must be an Activity; its decor view is the anchor that places the popup at
        // the bottom of the window.
        activity = (Activity) context;
        anchorView = activity.getWindow().getDecorView();
        // Disk cache limit of 50 * 1024 * 1024 = 52,428,800 bytes for downloaded images.
        requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
        initPopup();
    }

    private void initPopup() {
        View view = activity.getLayoutInflater().inflate(R.layout.pop_share, null);
        // Holds the four items that clicks are bound to; share_weibo is not among them.
        shareItems = new LinearLayout[4];
        shareItems[0] = view.findViewById(R.id.share_pengyou);
        shareItems[1] = view.findViewById(R.id.share_weixin);
        shareItems[2] = view.findViewById(R.id.share_qq);
        shareItems[3] = view.findViewById(R.id.share_link);
        popupWindow =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // show dims the window to half alpha, and dismissing by any route restores it to 1.
        popupWindow.setOnDismissListener(() -> DensityUtils.setWindowAlpha(activity, 1f));
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorTransparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.prepayment_pop);
        LogUtil.print("sdk:" + Build.VERSION.SDK_INT);
        // update is skipped only on API level 24.
        if(Build.VERSION.SDK_INT != 24) {
            LogUtil.print("popup window update");
            popupWindow.update();
        }
        bindItemClicks();
    }

    private void bindItemClicks() {
        for (LinearLayout item : shareItems) {
            item.setOnClickListener(this);
        }
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            DensityUtils.setWindowAlpha(activity, 0.5f);
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void dismiss(){
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // share_weixin gives type 1, which shareInternal maps to SCENE_SESSION; share_pengyou
            // gives 2, which it maps to SCENE_TIMELINE.
            case R.id.share_weixin:
                shareType = 1;
                MobclickAgent.onEvent(activity,"share_wechat");
                break;
            case R.id.share_pengyou:
                shareType = 2;
                MobclickAgent.onEvent(activity,"share_friend");
                break;
            case R.id.share_qq:
                shareType = 3;
                MobclickAgent.onEvent(activity,"share_QQ");
                break;
            // Type 4 is reached only if a view with the share_weibo id routes its click here, and
            // the items bound in bindItemClicks do not include it.
            case R.id.share_weibo:
                shareType = 4;
                MobclickAgent.onEvent(activity,"share_sina");
                break;
            case R.id.share_link:
                shareType = 9;
                MobclickAgent.onEvent(activity,"share_copy_link");
                break;
            // Any other id resets the type to 0, so a later share does nothing.
            default:
                shareType = 0;
                break;
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public void shareUrl(String targetUrl, String imageUrl, final String title, final String summary) {
        if(TextUtils.isEmpty(imageUrl)) {
            // With no image URL, the launcher icon is decoded and shared right away.
            share(targetUrl, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher), title, summary);
            return;
        }
        // The share happens in the success callback, after the download. On error nothing is
        // shared, and a null request means no share either.
        Request request = ImageRequestFactory.createSessionImageRequest(
                imageUrl, AppUtil.getScreenWidth(), AppUtil.getScreenHeight(),
                bitmap -> share(targetUrl, bitmap, title, summary),
                error -> { });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void share(String targetUrl, Bitmap image, String title, String summary) {
        shareInternal(targetUrl, image, -1, title, summary);
    }

    public void share(String targetUrl, int imageResId, String title, String summary) {
        shareInternal(targetUrl, null, imageResId, title, summary);
    }

    private void shareInternal(String targetUrl, Bitmap image, int imageResId, String title, String summary) {
        // These defaults match the ones ShareContent applies.
        if(TextUtils.isEmpty(title)) {
            title = "装企邦分享";
        }
        if(TextUtils.isEmpty(summary)) {
            summary = "爱运动，爱分享";
        }
        ShareTarget shareTarget = null;
        // Each call builds a fresh target for the last clicked type.
        switch (shareType) {
            case 1:
                shareTarget = new WeChatApi(activity, WeChatApi.SCENE_SESSION);
                break;
            case 2:
                shareTarget = new WeChatApi(activity, WeChatApi.SCENE_TIMELINE);
                break;
            case 3:
                shareTarget = new QqShare(activity);
                break;
            case 4:
                shareTarget = new WeiboShare(activity);
                break;
            // Copy link returns here, so no target is built and the image is ignored.
            case 9: {
                AppUtils.copyToClipboard(activity, targetUrl);
                ToastUtil.showToast(activity, "复制成功");
                return;
            }
            default:
                break;
        }
        if(shareTarget != null) {
            // A recycled or null bitmap falls back to the resource id, which is -1 when the Bitmap
            // overload of share was the entry point.
            if(image == null || image.isRecycled()) {
                shareTarget.share(targetUrl, imageResId, title, summary);
            } else {
                shareTarget.share(targetUrl, image, title, summary);
            }
        }
    }

    public interface MenuClickListener {
        void onClick(View view);
    }

}
