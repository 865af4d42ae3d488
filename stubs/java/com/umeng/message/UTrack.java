// Stands in for Umeng Push (com.umeng.message.UTrack); see PushAgent for why it is not the served aar.
// The real one reports message statistics to Umeng's servers; here nothing is recorded.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgDismissed(UMessage message) {
    }
}
