/*
 * Activity opened with the SDK's reply. onCreate hands its intent to the SDK, which calls onReq or
 * onResp on this handler. A response tagged with the auth transaction becomes a broadcast limited
 * to this package. Every other tag is treated as a share result. Both callbacks end by finishing
 * the activity, so it never stays on screen.
 */
package com.teltedor.zqbang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltedor.zqbang.refactor.thirdpart.share.WeChatApi;
import com.teltedor.zqbang.refactor.thirdpart.share.WeChatShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen. A share result goes to WeChatShare's static listeners; a login result
 * is sent as a "brasavik.wechat.login" broadcast, like the QQ and Weibo logins.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String TRANSACTION_SHARE = "share";
	public static final String TRANSACTION_AUTH = "auth";

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, WeChatApi.APP_ID, true).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq( BaseReq req ) {
		finish();
	}

	@Override
	public void onResp( BaseResp resp ) {
		// equals on the constant is false for a null transaction, so an untagged reply falls
		// through to the share branch.
		if (TRANSACTION_AUTH.equals(resp.transaction)) {
			Intent intent = new Intent("brasavik.wechat.login");
			// Limiting the broadcast to this package means only this app's receivers get the login
			// code.
			intent.setPackage(getPackageName());
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				intent.putExtra("msg", "授权成功");
				// The cast to SendAuth.Resp is done only on success, and the code travels in the
				// token extra.
				intent.putExtra("token", ((SendAuth.Resp) resp).code);
			} else {
				intent.putExtra("msg", resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "授权取消" : "授权失败");
			}
			sendBroadcast(intent);
		} else {
			if (WeChatShare.callback != null) {
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					WeChatShare.callback.onComplete();
				} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					WeChatShare.callback.onCancel();
				} else {
					WeChatShare.callback.onError(resp.errStr);
				}
			}
			if (WeChatShare.doneCallback != null) {
				WeChatShare.doneCallback.onAction();
			}
		}
		finish();
	}
}
