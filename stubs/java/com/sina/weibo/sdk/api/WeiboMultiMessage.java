// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage), which Maven Central does not serve.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
