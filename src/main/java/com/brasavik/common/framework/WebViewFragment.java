/*
 * WebView page under a title bar: initPage sets up the fm_webview WebView with zoom, wide viewport
 * and JavaScript. It routes link loading to shouldOverrideUrl and drives the progress bar from
 * page progress. The subclass adjusts settings or url in configureWebView before the url is
 * loaded. releasePage, called by the container on destroy, stops and destroys the WebView, and
 * allowBack walks the WebView history before allowing Back.
 */
package com.brasavik.common.framework;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brasavik.common.R;

@SuppressLint("SetJavaScriptEnabled")
public abstract class WebViewFragment extends TitleFragment {

    protected WebView webView;
    protected ProgressBar progressBar;
    protected String url;
    protected WebSettings settings;


    @Override
    protected int getLayoutId() {
        return R.layout.fm_webview;
    }

    @Override
    public void initPage() {
        initWebView();
    }

    protected abstract void configureWebView();

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null)
            webView.reload();
    }



    /**
     * 初始化WebView.
     */
    protected final void initWebView() {
        // The fields are set before the null check, so a layout without the wv view leaves webView
        // null and the later methods return early.
        WebView view = webView = (WebView) rootView.findViewById(R.id.wv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        if (view == null) {
            return;
        }

        //去除  searchBoxJavaBredge_ 接口软件漏洞
        view.removeJavascriptInterface("searchBoxJavaBredge_");
        settings = view.getSettings();
        settings.setBuiltInZoomControls(true);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        view.setWebViewClient(new WebViewClient() {

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Whatever shouldOverrideUrl returns is passed back to the WebView, so true stops
                // it from loading that URL itself.
                return WebViewFragment.this.shouldOverrideUrl(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });

        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar == null) {
                    return;
                }
                // At 100 the bar hides; any lower value shows it again and sets its progress, so
                // for example 40 shows 40.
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


        // Runs after the clients are set and before loading, so subclass settings and url apply to
        // the first load; a null url falls back to a fixed default address.
        configureWebView();
        if (url == null)
            url = "http://www.portal.example/";
        view.loadUrl(url);
    }

    protected abstract boolean shouldOverrideUrl(WebView view, String url);


    @Override
    public void releasePage() {
        if (webView == null) {
            return;
        }
        webView.setVisibility(View.GONE);
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.destroyDrawingCache();
        webView.destroy();
    }


    @Override
    public boolean allowBack() {
        // Returns false when it could step back in the WebView history, which keeps the page;
        // otherwise Back is allowed.
        if (webView == null) {
            return true;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.getSettings().setBuiltInZoomControls(false);
            final ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
            viewGroup.removeAllViews();
            return true;
        }
        return false;
    }
}
