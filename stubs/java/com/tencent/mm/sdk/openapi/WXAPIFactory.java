// Stands in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which Maven Central does not serve.
// WeChat can't be reached from here: sendReq answers the way WeChat does, by starting the app's
// <package>.wxapi.WXEntryActivity, whose handleIntent then hands it a response saying the user cancelled.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final int COMMAND_SENDAUTH = 1, COMMAND_SENDMESSAGE_TO_WX = 2;

    /**
     * appId and checkSignature are ignored here; the WeChat SDK uses them to identify the app and
     * to check the signature of the installed WeChat.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true, with nothing registered; the WeChat SDK registers the app id with
            // WeChat at this call.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String packageName = context.getPackageName();
            Intent intent = new Intent()
                    .setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_COMMAND, req instanceof SendAuth.Req ? COMMAND_SENDAUTH : COMMAND_SENDMESSAGE_TO_WX)
                    .putExtra(EXTRA_TRANSACTION, req.transaction);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            BaseResp resp = intent.getIntExtra(EXTRA_COMMAND, 0) == COMMAND_SENDAUTH
                    ? new SendAuth.Resp() : new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
