// Stands in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk.util.MQIntentBuilder), which Maven Central does
// not serve: the intent opens the stand-in conversation screen, which closes at once since the service can't be reached.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQIntentBuilder {

    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, MQConversationActivity.class);
    }
}
