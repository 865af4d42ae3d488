package com.teltedor.zqbang.branch.api;

import android.content.Context;

import com.yolanda.nohttp.q;
import com.yolanda.nohttp.rest.g;
import com.yolanda.nohttp.rest.k;
import com.yolanda.nohttp.rest.m;

/**
 * NoHttp封装
 */
public class HttpRequestManager {

    /**
     * All requests share the one queue created in the constructor, so the cancel and stop methods
     * act on every caller's requests.
     */
    private m requestQueue;

    private int requestIndex = 1;

    private static HttpRequestManager instance;

    private HttpRequestManager() {
        requestQueue = q.g();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static HttpRequestManager getInstance() {

        if (instance == null) {

            instance = new HttpRequestManager();
        }

        return instance;
    }

    public <T> void addRequest(Context context, int what, k<T> request, g<T> response) {

        this.requestQueue.a(what, request, response);
    }

    public <T> void addRequestWithSequence(k<T> request, g<T> response) {

        // Sequence ids start at 1 and grow by one on each call, so ids issued here never repeat
        // within a process.
        this.requestQueue.a(requestIndex++, request, response);
    }

    public <T> void addRequestById(int id, k<T> request, g<T> response) {

        this.requestQueue.a(id, request, response);
    }

    public void cancelBySign(Object sign) {

        this.requestQueue.a(sign);
    }

    public void stopAll() {

        this.requestQueue.e();
    }

    public void cancelAll() {

        this.requestQueue.d();
    }
}
