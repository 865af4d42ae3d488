package com.teltedor.zqbang.refactor.thirdpart.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hears a push notification swiped away (the delete intent PushMessageHandler sets) and reports the
 * dismissed message to Umeng.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast reaching this receiver is ignored.
        if (!"notification_cancelled".equals(intent.getAction())) {
            return;
        }
        try {
            // The "message" extra holds the UMessage as JSON text. Unreadable JSON is dropped
            // without tracking.
            UMessage message = new UMessage(new JSONObject(intent.getStringExtra("message")));
            UTrack.getInstance(context).trackMsgDismissed(message);
        } catch (JSONException ignore) {
        }
    }
}
