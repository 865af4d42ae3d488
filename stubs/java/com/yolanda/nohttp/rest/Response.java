// Stands in for NoHttp 1.x (com.yolanda.nohttp.rest.Response), which Maven Central does not serve: the parsed answer
// of a request, its HTTP status code, or the exception that stopped it.
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T result;
    private final int responseCode;
    private final Exception exception;

    Response(T result, int responseCode, Exception exception) {
        this.result = result;
        this.responseCode = responseCode;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public int responseCode() {
        return responseCode;
    }

    public Exception getException() {
        return exception;
    }
}
