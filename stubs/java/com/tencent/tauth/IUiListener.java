// Stands in for the Tencent QQ SDK (com.tencent.tauth.IUiListener), which Maven Central does not serve.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
