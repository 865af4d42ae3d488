/*
 * Builds Volley image requests that carry a session id by wrapping them in SessionImageRequest,
 * and keeps string result codes and a sign key for the app's HTTP layer. The session variant
 * passes a fixed session key and turns autoloading off, then takes the same path as the general
 * method.
 */
package com.teltedor.zqbang.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.zqbang.util.session.SessionImageRequest;

/**
 * 图片联网请求工厂类
 */
public class ImageRequestFactory {

	public static final String TAG = "HttpApi";
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";

	public static final String CODE_SUCCESS = "10000";
	public static final String CODE_RELOGIN = "10003";
	public static final String CODE_FORBIDDEN = "11004";
	public static final String CODE_PARAM_ERROR = "10006";

	/**
	 * 创建图片请求, 使用默认的sessionId键
	 */
	public static Request createSessionImageRequest(final String requestUrl, int maxWidth, int maxHeight, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
		return createImageRequest("sessionId_login", requestUrl, maxWidth, maxHeight, listener, errorListener, false);
	}

	/**
	 * 创建图片请求<br>
	 * 请求需要sessionId, 地址为空时通知错误监听并返回null
	 */
	public static Request createImageRequest(final String sessionId, final String requestUrl, int maxWidth, int maxHeight, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener, boolean autoloadSessionId) {
		// A null or empty URL never yields a request: the error listener, if one is given,
		// receives a null error and the caller gets null, so callers must check the result before
		// queueing it.
		if (TextUtils.isEmpty(requestUrl)) {
			if (errorListener != null) {
				errorListener.onErrorResponse(null);
			}
			return null;
		}
		// ARGB_4444 stores two bytes per pixel, half the memory of ARGB_8888, at the cost of
		// colour depth.
		return new SessionImageRequest(sessionId, requestUrl, listener, maxWidth, maxHeight, Bitmap.Config.ARGB_4444, errorListener, autoloadSessionId);
	}
}
