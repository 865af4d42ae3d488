/*
 * Hosts a single share as an Activity. createTarget builds the chosen ShareAction into a static
 * field and gives it the static done callback, and start opens this Activity. About one second
 * after the first resume, the handler calls login on the target with this Activity, and that
 * triggers the send. The done callback finishes the current instance without a transition
 * animation. The target and the live instance are static fields, so only one share flow is tracked
 * at a time.
 */
package com.teltedor.zqbang.refactor.thirdpart.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teltedor.zqbang.R;
import com.tencent.tauth.Tencent;

public class ShareProgressDialog extends android.support.v4.app.FragmentActivity implements Runnable {
    /**
     * Limits the delayed login to the first onResume, so later resumes, such as returning from the
     * share app, do not log in again.
     */
    private boolean firstResume = true;
    private Handler handler;
    private static ShareAction shareTarget;

    private static ShareProgressDialog instance;

    /**
     * Every created target receives this callback. It acts only through instance, so after
     * onDestroy clears instance it does nothing.
     */
    private static ActionCallback doneCallback = new ActionCallback() {
        @Override
        public void onAction() {
            if (instance != null) {
                instance.finish();
                instance.overridePendingTransition(0, 0);
            }
        }
    };

    public ShareProgressDialog() {
        // The message contents are ignored; any message logs the stored target into the live
        // instance, and nothing happens if the instance is gone.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (instance != null) {
                    shareTarget.login(instance);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_new_progress);
        instance = this;
        // The no-op listener makes the body view consume taps.
        findViewById(R.id.gp_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing here.
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            // The delay is 1000 ms; run then posts an empty message that reaches handleMessage.
            handler.postDelayed(this, 1000);
            firstResume = false;
        }
    }

    @Override
    public void onBackPressed() {
        instance.finish();
        instance.overridePendingTransition(0, 0);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareProgressDialog.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareTarget instanceof QqShareAction) {
            // QQ delivers its result through this Activity, so it is forwarded to the QqShareAction
            // listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QqShareAction) shareTarget).getListener());
        }
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Also clears the static done callback held by WeChatShare, since that field outlives this
        // Activity.
        WeChatShare.doneCallback = null;
    }

    /**
     * For example, target 3 or 4 both create a WeChatShare that uses that value as its scene. A
     * value matching no case leaves the previous shareTarget in place, and that previous target is
     * returned.
     */
    public static ShareAction createTarget(short target) {
        switch (target) {
            case QqShareAction.TYPE_QQ:
                shareTarget = new QqShareAction();
                break;
            case WeChatShare.TYPE_WECHAT_SESSION:
            case WeChatShare.TYPE_WECHAT_TIMELINE:
                shareTarget = new WeChatShare(target);
                break;
            case NullShare.TYPE_NOOP:
                shareTarget = new NullShare();
                break;
        }
        if (shareTarget != null) {
            shareTarget.setCallback(doneCallback);
        }
        // If the Activity is already showing, login happens at once instead of waiting for the
        // delayed handler.
        if (instance != null) {
            shareTarget.login(instance);
        }
        return shareTarget;
    }
}
