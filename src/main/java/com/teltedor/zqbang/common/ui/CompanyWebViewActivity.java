package com.teltedor.zqbang.common.ui;

import android.content.Context;

/**
 * The company's micro site, with the share button, so it can be passed on to customers.
 */
public class CompanyWebViewActivity extends WebViewActivity {

    public static void start(Context context, String title, String url) {
        // Passes TYPE_SHARE so the share button appears. It uses the same extras as the base
        // class.
        context.startActivity(intent(context, CompanyWebViewActivity.class, title, url, TYPE_SHARE));
    }
}
