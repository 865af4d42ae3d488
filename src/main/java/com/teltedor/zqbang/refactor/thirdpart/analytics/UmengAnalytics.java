/*
 * Starts the Umeng analytics SDK with an app key, the channel that AppUtils reads for this
 * context, the normal scenario type and crash capture turned on.
 */
package com.teltedor.zqbang.refactor.thirdpart.analytics;

import android.content.Context;

import com.brasavik.common.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {

    public void startAnalytics(Context context) {
        MobclickAgent.UMAnalyticsConfig config =
                new MobclickAgent.UMAnalyticsConfig(
                        context,
                        "YOUR_UMENG_APPKEY",
                        AppUtils.getChannel(context),
                        MobclickAgent.EScenarioType.E_UM_NORMAL,
                        true);   //设置崩溃采集
        MobclickAgent.startWithConfigure(config);
    }
}
