// Stands in for NoHttp 1.x (com.yolanda.nohttp.rest.Request), which Maven Central does not serve: the address and
// method of a request and how its answer is parsed.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public abstract class Request<T> {

    final String url;
    final RequestMethod method;
    volatile boolean canceled;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    protected abstract T parseResponse(String body) throws Exception;
}
