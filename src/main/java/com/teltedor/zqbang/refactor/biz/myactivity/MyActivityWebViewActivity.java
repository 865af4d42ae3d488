/*
 * Shows one activity's web page in a WebView and lets the user share its link. start puts the id,
 * title and desc into the Intent, and initData reads them back. initData also sets the JavaScript
 * and zoom settings and the progress bar, then loads the page URL with hf=0. The share menu sends
 * the same URL with hf=1, together with the title and desc. initData relies on the progressBar and
 * webView found in initListeners.
 */
package com.teltedor.zqbang.refactor.biz.myactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.util.ZqbPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class MyActivityWebViewActivity extends BaseActivity {

    private String activityId;

    private String title, desc;


    private ProgressBar progressBar;

    private WebView webView;

    /**
     * These extra keys must match the ones read back in initData.
     */
    public static void start(Context context, String id, String title, String desc) {
        Intent intent = new Intent(context, MyActivityWebViewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("活动详情");

        progressBar = findViewById(R.id.webview_progressBar);
        webView = findViewById(R.id.webview_wv);
    }

    private ShareMenu shareHelper;

    @Override
    public void initData() {
        shareHelper = new ShareMenu(this);
        shareHelper.setListener(shareListener);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);

        // The bar is hidden at 100 and shown again for any lower value, so a later page load after
        // completion brings it back.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // With no extras, id, title and desc stay null, and String.format writes the text null
        // into the id parameter.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activityId = extras.getString("id");
            title = extras.getString("title");
            desc = extras.getString("desc");
        }

        addRightImageButton(R.mipmap.icon_share_white).setOnClickListener(v -> shareHelper.show());
        String url = buildActivityUrl();
        webView.loadUrl(url + "&hf=0");
    }

    private ShareMenu.MenuClickListener shareListener = v -> {
        String shareUrl = buildActivityUrl() + "&hf=1";
        shareHelper.share(shareUrl, R.mipmap.ic_logo, title, desc);
        shareHelper.dismiss();
    };

    /**
     * companyId falls back to -1 when unset; for example, companyId 7 and id 42 give the query
     * cId=7&id=42.
     */
    private String buildActivityUrl() {
        String compId_s = "" + ZqbPreferences.getInt(this, "companyId", -1);
        return String.format("http://biz.example/bcard/#/activity?cId=%s&id=%s", compId_s, activityId);
    }

    /**
     * Resumes the WebView's own processing along with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Pauses the WebView's processing while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Zoom controls are turned off and the view hidden first. destroy is delayed by the
     * zoom-controls timeout and then posted to the UI thread, so the WebView is not destroyed
     * while its zoom controls may still be on screen.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> webView.destroy());
                }
            }, timeout);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aricle_webview;
    }

    @Override
    public void onPresenterReady() {

    }
}
