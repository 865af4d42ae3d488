// Stands in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk.util.MQConfig), which Maven Central does not
// serve. The Meiqia service is not reached: init answers on the main thread with a client id made for this install.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {

    public static void init(Context context, String appKey, final OnInitCallback onInitCallback) {
        SharedPreferences prefs = context.getSharedPreferences("meiqia_stand_in", Context.MODE_PRIVATE);
        if (!prefs.contains("client_id")) {
            prefs.edit().putString("client_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final String clientId = prefs.getString("client_id", null);
        new Handler(Looper.getMainLooper()).post(() -> onInitCallback.onSuccess(clientId));
    }
}
