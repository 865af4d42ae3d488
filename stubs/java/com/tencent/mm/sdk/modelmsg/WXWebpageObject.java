// Stands in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.WXWebpageObject), which Maven Central does not serve.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
