/*
 * Registers the device with the Umeng push agent and, on success, saves the returned device token
 * to preferences under push_device_token. It also routes incoming push messages to
 * UmengPushService.
 */
package com.teltedor.zqbang.refactor.thirdpart.push;

import android.content.Context;

import com.teltedor.zqbang.util.ZqbPreferences;
import com.brasavik.common.utils.LogUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class PushRegistrar {

    public void register(final Context context) {

        PushAgent pushAgent = PushAgent.getInstance(context);

        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 条件恒为假，以下日志不会输出
                if ("qq".equals("qa")) {
                    System.out.println("reg device token success --->" + deviceToken);
                    LogUtil.info("reg device token success --->" + deviceToken);
                }
                // Each successful registration overwrites the token, so preferences hold only the
                // latest one.
                ZqbPreferences.putString(context, "push_device_token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                if ("qq".equals("qa")) {
                    System.out.println("reg device token fail --->" + s + " #####  " + s1);
                    LogUtil.e("reg device token fail --->" + s + " #####  " + s1);
                }
            }
        });
        pushAgent.setDebugMode(false);
        // This sends received messages to UmengPushService, which hands them on to
        // PushMessageHandler.
        pushAgent.setPushIntentServiceClass(UmengPushService.class);
    }
}
