// Stands in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp), which Maven Central does not serve.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Only two of the real SDK's error codes are defined here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
