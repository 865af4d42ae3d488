// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.api.share.BaseRequest), which Maven Central does not serve.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
