// Stands in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq), which Maven Central does not serve.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
