/*
 * Popup page offering share buttons that turn a click into a ShareAction run against a fixed
 * ShareContent. initPage binds the buttons and builds that content. onClick validates the content,
 * asks ShareProgressDialog for a target by type, starts the progress dialog, registers this page
 * as the listener and calls share. Each outcome callback shows a toast and finishes the activity,
 * and onDestroy clears the static state.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.framework.PopupBoxFragment;
import com.brasavik.common.page.PageHost;

public class SharePopup extends PopupBoxFragment implements View.OnClickListener, ShareEventListener {

    /**
     * Static and replaced on every initPage, then cleared in onDestroy, so a click after destroy
     * shows the content error toast.
     */
    public static ShareContent shareContent;

    @Override
    protected View createBox() {
        return View.inflate(getActivity(), R.layout.act_share_pop, null);
    }

    @Override
    public void initPage() {
        super.initPage();
        rootView.findViewById(R.id.share_pengyou).setOnClickListener(this);
        rootView.findViewById(R.id.share_weixin).setOnClickListener(this);
        rootView.findViewById(R.id.share_qq).setOnClickListener(this);
        rootView.findViewById(R.id.share_weibo).setOnClickListener(this);

        // Built with the launcher icon, a fixed image URL and a fixed target URL; title and
        // description fall back to the ShareContent defaults.
        shareContent = new ShareContent();
        shareContent.setImageResId(R.mipmap.ic_launcher);
        shareContent.setImageUrl("http://pic22.nipic.com/20120708/5176497_203928033371_2.jpg");
        shareContent.setTargetUrl("http://www.baidu.com");
    }

    @Override
    public void setListener(PageHost listener) { }

    @Override
    public void onClick(View v) {
        // Either failed check shows a toast and returns without dismissing the popup.
        if (shareContent == null) {
            ToastUtil.showToast(getActivity().getApplicationContext(), getString(R.string.share_error_content));
            return;
        }
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            ToastUtil.showToast(getActivity().getApplicationContext(), getString(R.string.share_error_url));
            return;
        }
        ShareAction action = null;
        switch (v.getId()) {
            case R.id.share_pengyou:
                // pengyou maps to the WeChat timeline type and weixin to the session type,
                // matching ShareMenu.
                action = ShareProgressDialog.createTarget(WeChatShare.TYPE_WECHAT_TIMELINE);
                break;
            case R.id.share_qq:
                action = ShareProgressDialog.createTarget(QqShareAction.TYPE_QQ);
                break;
            case R.id.share_weixin:
                action = ShareProgressDialog.createTarget(WeChatShare.TYPE_WECHAT_SESSION);
                break;
            default:
                break;
        }
        // The progress dialog starts only once a target is chosen, so ids with no matching case,
        // such as share_weibo, open nothing.
        if (action != null) {
            ShareProgressDialog.start(getActivity());
            action.setListener(this);
            action.share(shareContent);
        }
        // Runs on every click that passes the checks, whether or not a target was chosen.
        dismiss();
    }

    @Override
    public void onComplete() {
        // Each outcome shows a toast and finishes the hosting activity, so one callback ends the
        // page.
        ToastUtil.showToast(getActivity(), "onComplete");
        finishActivity();
    }

    @Override
    public void onError(String msg) {
        // Callers must pass a non-null msg, since toString is called on it.
        ToastUtil.showToast(getActivity(), "onError :: " + msg.toString());
        finishActivity();
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast(getActivity(), "onCancel");
        finishActivity();
    }

    /**
     * Clears the static state so it does not outlive the popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shareContent = null;
        WeChatShare.callback = null;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.share_bg_view;
    }

    /**
     * Starts this class through an explicit intent on the given context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SharePopup.class));
    }

}
