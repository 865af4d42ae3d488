// Stands in for Umeng Push (com.umeng.message.PushAgent). Maven Central serves com.umeng.sdk:push:4.2.0, but it lacks
// setDebugMode, needs Umeng's common SDK (not served) and native libraries, and registers with Umeng's servers.
// Here registration answers on the main thread with a device token made once for this install.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        if (!prefs.contains("device_token")) {
            String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = prefs.getString("device_token", null);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    public void setDebugMode(boolean debugMode) {
    }

    /** Messages would be delivered to this service (as an intent with the message JSON in extra "body"). */
    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> clazz) {
    }

    public void onAppStart() {
    }
}
