// Stands in for the Tencent QQ SDK (com.tencent.tauth.UiError), which Maven Central does not serve.
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
}
