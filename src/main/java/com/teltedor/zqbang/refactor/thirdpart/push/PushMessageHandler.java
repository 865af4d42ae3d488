/*
 * Turns a raw push message JSON string into a system notification, then stores it in the local
 * push message database. showNotification parses the string into a UMessage and builds two intents
 * that both carry the raw string: an open intent for StartActivity and a delete broadcast for
 * NotificationBroadcastReceiver. It then posts the notification under a random id, first
 * registering the notification channel on Android O and later. saveMessage runs only after a
 * successful parse and post, copying the title, text and extra fields plus the stored bizUserId.
 */
package com.teltedor.zqbang.refactor.thirdpart.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.db.PushMessage;
import com.teltedor.zqbang.db.PushMessageDbManager;
import com.teltedor.zqbang.start.StartActivity;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.umeng.message.entity.UMessage;

import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知栏的显示及通知消息的保存逻辑
 */

public class PushMessageHandler {

    /**
     * Serves as both the id and the user-visible name of the channel created on Android O and
     * later.
     */
    private static final String CHANNEL_ID = "zqb_push_message_channel";

    /**
     * 显示通知栏
     */
    public void showNotification(Context context, String message) {

        // A string that is not valid JSON ends the method here, so nothing is shown and nothing is
        // saved.
        UMessage uMessage = null;
        try {
            uMessage = new UMessage(new JSONObject(message));
        } catch (JSONException e) {
        }
        if (uMessage == null) return;

        // Ranges from 1 to 10000. The same value is the request code of both pending intents and
        // the notification id, which ties one message's intents to its notification.
        int requestCode = 1 + new Random().nextInt(10000);

        Intent openIntent = new Intent(context, StartActivity.class);
        // The full raw JSON, not the parsed object, is passed on so that StartActivity can read it
        // under the push key.
        openIntent.putExtra("push", message);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        Intent delIntent = new Intent(context, NotificationBroadcastReceiver.class);
        delIntent.setAction("notification_cancelled");
        delIntent.putExtra("message", message);
        delIntent.putExtra("type", 10);
        // The random request code gives each delete intent its own pending intent, so it reports
        // its own message.
        PendingIntent delPendingIntent = PendingIntent.getBroadcast(context, requestCode, delIntent, PendingIntent.FLAG_ONE_SHOT);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing pending intent, so the
        // open intent carries the latest message string.
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, requestCode, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later require a channel, and creating it again with the same id does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(context, CHANNEL_ID)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(uMessage.title)
                    .setTicker(uMessage.ticker)
                    .setContentText(uMessage.text)
                    .setContentIntent(openPendingIntent)
                    .setNumber(1)
                    .setDeleteIntent(delPendingIntent)
                    .build();

            // Auto-cancel removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(requestCode, notification);

        } else {
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(uMessage.ticker)
                    .setTicker(uMessage.title)
                    .setContentText(uMessage.text)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(openPendingIntent)
                    .setNumber(1)
                    .setDeleteIntent(delPendingIntent)
                    .build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(requestCode, notification);
        }

        saveMessage(context, uMessage);
    }

    private void saveMessage(Context context, UMessage uMessage) {

        PushMessage message = new PushMessage();
        message.setTitle(uMessage.title);
        message.setContent(uMessage.text);

        // A message with no extra map is stored with no type, id or bid.
        Map<String, String> extra = uMessage.extra != null ? uMessage.extra : Collections.<String, String>emptyMap();
        message.setMessageType(extra.get("messageType"));
        message.setMessageId(extra.get("messageId"));
        message.setBid(extra.get("bid"));
        message.setBizUserId(ZqbPreferences.getInt(context, "bizUserId", -1) + "");

        PushMessageDbManager.getInstance().getDaoSession().getPushMessageDao().insert(message);
    }
}
