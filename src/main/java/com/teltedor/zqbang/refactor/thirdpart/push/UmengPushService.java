/*
 * Receives each Umeng push message and hands its body extra, the raw JSON string, to a new
 * PushMessageHandler, which shows the message and saves it.
 */
package com.teltedor.zqbang.refactor.thirdpart.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

public class UmengPushService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        PushMessageHandler handler = new PushMessageHandler();
        handler.showNotification(context, message);
    }
}
