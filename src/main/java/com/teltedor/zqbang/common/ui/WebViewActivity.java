/*
 * Opens the URL passed in the intent extras title, url and type. initData relies on the webView
 * and progressBar that initListeners finds, so it must run after initListeners. initData sets up
 * the WebView, ties the progress bar to the load progress, adds the share button when type is
 * TYPE_SHARE and finally loads the page. Subclasses call intent() to start themselves with the
 * same extras.
 */
package com.teltedor.zqbang.common.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;

/**
 * Shows an H5 page under a titled toolbar. Pages opened with type 1 (a business card) get a share
 * button that shares the page in its shared form (hf=1).
 */
public class WebViewActivity extends BaseActivity {

    public static final int TYPE_SHARE = 1;

    protected WebView webView;
    private ProgressBar progressBar;
    private ShareMenu shareMenu;

    public static void start(Context context, String title, String url) {
        // A type of 0 means the page gets no share button.
        startWithType(context, title, url, 0);
    }

    public static void startWithType(Context context, String title, String url, int type) {
        context.startActivity(intent(context, WebViewActivity.class, title, url, type));
    }

    /**
     * The three extra keys set here must match the keys initData reads back. A renamed key would
     * arrive as null, or as 0 for type.
     */
    protected static Intent intent(Context context, Class<?> activity, String title, String url, int type) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void initListeners() {
        initBackButton();
        progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        webView = (WebView) findViewById(R.id.webview_wv);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setToolbarTitle(title);

        WebSettings settings = webView.getSettings();
        // JavaScript is switched on. Wide viewport and overview mode let pages laid out for a
        // wider width fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress of 100 hides the bar and any lower value shows it, so the bar reappears
                // for each new load.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });

        if (getIntent().getIntExtra("type", 0) == TYPE_SHARE) {
            shareMenu = new ShareMenu(this);
            shareMenu.setListener(v -> {
                // The url captured from the extras is shared with every "hf=0" replaced by "hf=1".
                // A URL without "hf=0" is shared unchanged.
                shareMenu.share(url.replace("hf=0", "hf=1"), R.mipmap.ic_logo, title, title);
                shareMenu.dismiss();
            });
            // This button only opens the menu; the sharing itself happens in the listener set
            // above.
            addRightImageButton(R.mipmap.icon_share_white).setOnClickListener(v -> shareMenu.show());
        }
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void onPresenterReady() {
    }
}
