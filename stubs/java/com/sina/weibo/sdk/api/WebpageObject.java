// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.api.WebpageObject), which Maven Central does not serve.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
