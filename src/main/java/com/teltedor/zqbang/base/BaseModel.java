/*
 * Base for data classes that fetch over HTTP with Volley. Each instance owns a separate request
 * queue, the preference helper and a disposable container. start() and stop() drive the queue, and
 * stop() also disposes subscriptions. The cache helpers choose by connectivity. Online, they
 * enqueue the request and return null, leaving the result to the request's listeners. Offline,
 * they read the queue's cache at once by the request's cache key.
 */
package com.teltedor.zqbang.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teltedor.zqbang.util.AppUtil;
import com.teltedor.zqbang.util.PreferenceHelper;
import com.brasavik.common.storage.TokenStorage;

import java.io.UnsupportedEncodingException;

public abstract class BaseModel {

    protected int timeout = 30;

    protected Context context;

    protected RequestQueue requestQueue;

    protected PreferenceHelper preferences;

    protected io.reactivex.disposables.CompositeDisposable disposables;

    public static final String TAG = "BasePresenter";
    public static final int MODE_CACHE = 1;
    public final static int MODE_NETWORK = 2;

    public BaseModel(Context c) {
        context = c;
        // Every model builds its own queue. The size argument is 50 * 1024 * 1024 = 52,428,800,
        // that is 50 MB.
        requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
        preferences = PreferenceHelper.getInstance();
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void start() {
        requestQueue.start();
    }

    protected void onReady() {

    }

    public void stop() {
        requestQueue.stop();
        disposables.clear();
    }

    // Online: queues the request and returns null; offline: returns the cached body, if any.
    protected String getCachedString(Request request) {
        if (AppUtil.isNetworkConnected(context)) {
            requestQueue.add(request);
            return null;
        } else {
            return readCachedString(request);
        }
    }

    private String readCachedString(Request request) {
        String result = null;
        // The cache lookup is keyed by request.getCacheKey(). A missing entry leaves the result null.
        com.android.volley.Cache.Entry cacheEntry = requestQueue.getCache().get(request.getCacheKey());
        if (cacheEntry != null) {
            try {
                // The cached body is decoded as UTF-8 whatever charset the response declared.
                result = new String(cacheEntry.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Offline without a cache entry, the request's error listener is called with null.
    protected byte[] getCachedBytes(Request request) {
        // Null comes back both online and on an offline miss, and only an offline hit returns
        // bytes, so the result alone cannot tell the first two cases apart.
        if (AppUtil.isNetworkConnected(context)) {
            requestQueue.add(request);
        } else {
            com.android.volley.Cache.Entry cache = requestQueue.getCache().get(request.getCacheKey());
            if (cache != null) {
                return cache.data;
            } else {
                request.getErrorListener().onErrorResponse(null);
            }
        }
        return null;
    }

    protected long getUserId() {
        // The helper is set up with this model's context before each read. With no stored user_id
        // the result is 0L.
        preferences.init(context);
        return preferences.getLong("user_id", 0L);
    }

    public boolean hasAccessToken() {
        // TextUtils.isEmpty treats null and the empty string alike, so either one counts as no
        // token.
        return !TextUtils.isEmpty(TokenStorage.getToken("access_token"));
    }

    public boolean isActivityFinishing() {
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        return ((Activity) context).isFinishing();
    }
}
