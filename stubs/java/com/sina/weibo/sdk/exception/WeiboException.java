// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.exception.WeiboException), which Maven Central does not serve.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
