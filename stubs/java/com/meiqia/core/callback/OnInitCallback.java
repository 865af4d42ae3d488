// Stands in for the Meiqia customer-service SDK (com.meiqia.core.callback.OnInitCallback), which Maven Central does not serve.
package com.meiqia.core.callback;

public interface OnInitCallback {

    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
