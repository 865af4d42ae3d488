// Stands in for NoHttp 1.x (com.yolanda.nohttp.rest.Response), which Maven Central does not serve: the parsed answer
// of a request, or the exception that stopped it.
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
