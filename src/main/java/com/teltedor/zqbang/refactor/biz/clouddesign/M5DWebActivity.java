/*
 * Shows a web page in a full-screen WebView with JavaScript on, plus a progress bar and a back
 * button; the page URL comes from the "url" intent extra. Callers start it through launch.
 * initListeners looks up the views and initData then configures the WebView and loads the page, so
 * initData depends on those views already being found. Page script can close the screen by calling
 * onBackEvent on the object exposed as "app". The WebView's pause and resume follow the
 * activity's, and the WebView is destroyed on the UI thread after a delay once the activity is
 * destroyed.
 */
package com.teltedor.zqbang.refactor.biz.clouddesign;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class M5DWebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Only the URL is passed. A null or empty URL still opens the screen, but initData then loads
     * nothing.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, M5DWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_m5d_webview;
    }

    @Override
    public void initListeners() {
        progressBar = findViewById(R.id.webview_progressBar);
        webView = findViewById(R.id.webview_wv);
    }

    @Override
    public void onPresenterReady() {

    }

    @Override
    public void initData() {
        String url = null;
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This is a static switch, so it turns off remote debugging for every WebView in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);
        // Page JavaScript reaches the bridge as window.app, and only methods marked with
        // JavascriptInterface can be called from it.
        webView.addJavascriptInterface(new BackEventBridge(), "app");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. The bar shows only for in-between values and is
                // hidden at 0 or 100, so a finished load removes it.
                if (newProgress > 0 && newProgress < 100) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setVisibility(View.GONE);

            // Destroy the WebView only after its zoom controls have timed out
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            // Timer runs its task on its own background thread, which is why destroy is posted
            // back to the UI thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> webView.destroy());
                }
            }, timeout);
        }
        super.onDestroy();
    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    };


    public class BackEventBridge {
        @JavascriptInterface
        public void onBackEvent() {
            Log.e("back---", "back---");
            // Bridge calls arrive on a WebView background thread, so finish is posted to the UI
            // thread.
            runOnUiThread(() -> finish());
        }
    }

}
