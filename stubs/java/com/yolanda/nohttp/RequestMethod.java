// Stands in for NoHttp 1.x (com.yolanda.nohttp.RequestMethod), which Maven Central does not serve.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET
}
