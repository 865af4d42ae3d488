/*
 * Sets up process-wide services when the app starts. After the base App setup, onCreate starts
 * visit tracking, analytics and MQConfig, then sets up the push-message store and registers for
 * push, in that order. attachBaseContext installs MultiDex, and since Android calls it before
 * onCreate, every class used there can already be loaded.
 */
package com.teltedor.zqbang;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.teltedor.zqbang.analytics.VisitTracker;
import com.teltedor.zqbang.db.PushMessageDbManager;
import com.teltedor.zqbang.refactor.thirdpart.analytics.UmengAnalytics;
import com.teltedor.zqbang.refactor.thirdpart.push.PushRegistrar;
import com.brasavik.common.framework.App;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

public class ZqbangApplication extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        VisitTracker.getInstance().init(this);
        new UmengAnalytics().startAnalytics(this);
        initMeiqia();

        PushMessageDbManager.getInstance().init(this);
        new PushRegistrar().register(this);
    }

    private void initMeiqia() {
        com.meiqia.core.MQManager.setDebugMode(true);
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install comes right after super.attachBaseContext because it needs the base
        // context and must finish before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }
}
