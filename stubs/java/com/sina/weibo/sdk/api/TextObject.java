// Stands in for the Sina Weibo SDK (com.sina.weibo.sdk.api.TextObject), which Maven Central does not serve.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
