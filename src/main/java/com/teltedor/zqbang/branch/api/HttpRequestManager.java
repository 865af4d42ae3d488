/*
 * Wraps one NoHttp RequestQueue behind a lazily created singleton, so every caller going through
 * getInstance shares the same queue. Requests are added under a caller-given what id or under an
 * auto-incrementing sequence number, and the queue can be cancelled by sign, cancelled entirely,
 * or stopped.
 */
package com.teltedor.zqbang.branch.api;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * NoHttp封装
 */
public class HttpRequestManager {

    private RequestQueue requestQueue;

    /**
     * Next sequence id; it starts at 1 and post-increments, so the first sequenced request gets 1
     * and the second 2.
     */
    private int requestIndex = 1;

    private static HttpRequestManager instance;

    private HttpRequestManager() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * synchronized makes the null check and construction one step, so concurrent first calls build
     * only one instance and one queue.
     */
    public synchronized static HttpRequestManager getInstance() {

        if (instance == null) {

            instance = new HttpRequestManager();
        }

        return instance;
    }

    public <T> void addRequest(Context context, int what, Request<T> request, OnResponseListener<T> response) {

        this.requestQueue.add(what, request, response);
    }

    public <T> void addRequestWithSequence(Request<T> request, OnResponseListener<T> response) {

        this.requestQueue.add(requestIndex++, request, response);
    }

    public <T> void addRequestById(int id, Request<T> request, OnResponseListener<T> response) {

        this.requestQueue.add(id, request, response);
    }

    public void cancelBySign(Object sign) {

        this.requestQueue.cancelBySign(sign);
    }

    public void stopAll() {

        this.requestQueue.stop();
    }

    public void cancelAll() {

        this.requestQueue.cancelAll();
    }
}
