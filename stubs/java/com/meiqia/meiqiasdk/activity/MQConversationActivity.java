// Stands in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk.activity.MQConversationActivity), which Maven
// Central does not serve. The chat service can't be reached from here, so the screen closes as soon as it opens.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
