/*
 * Shows one article fetched by id entirely inside a WebView, with its title as an h3 heading above
 * the body, and lets the user share a link to it. start() passes title and id as extras. initData
 * wires the progress bar and share button, reads the extras and calls loadArticle, which widens
 * images with scaleImages before loading. The share button opens ShareMenu, whose listener fetches
 * the company logo and then builds the link in share. The WebView is resumed, paused and destroyed
 * with the activity.
 */
package com.teltedor.zqbang.refactor.biz.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.model.CompanyProfileModel;
import com.teltedor.zqbang.entity.ArticleBean;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ZqbPreferences;
import com.brasavik.common.http.HttpClientFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleWebViewActivity extends BaseActivity {
    private ProgressBar progressBar;
    private WebView webView;

    private String title;
    private String articleId;
    private ShareMenu shareHelper;

    /**
     * Title and id go in as extras under "title" and "id"; the title is the fallback heading when
     * the server sends none.
     */
    public static void start(Context context, String title, String id) {
        Intent i = new Intent(context, ArticleWebViewActivity.class);
        i.putExtra("title", title);
        i.putExtra("id", id);
        context.startActivity(i);
    }


    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aricle_webview;
    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("文章详情");
        progressBar = findViewById(R.id.webview_progressBar);
        // initData uses both views, so these lookups must run before it.
        webView = findViewById(R.id.webview_wv);
    }

    @Override
    public void initData() {
        shareHelper = new ShareMenu(this);
        shareHelper.setListener(view -> loadCompanyLogo());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; lower values show it again and set the bar's position, so
                // a second page load shows progress anew.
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
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            articleId = bundle.getString("id");
        }
        addRightImageButton(R.mipmap.icon_share_white).setOnClickListener(v -> {
            ArticleWebViewActivity.this.shareHelper.show();
        });
        // Runs after the extras are read because the request needs articleId.
        loadArticle();
    }

    /**
     * A failed request leaves the WebView blank, with no message.
     */
    private void loadArticle() {
        HttpClientFactory.createService(this, "https://news.example", ApiService.class)
                .getTopicDetail(articleId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {
                        ArticleBean articleBean = JsonUtil.fromJson(response, ArticleBean.class);
                        String html = scaleImages(articleBean.getContent());
                        StringBuilder builder = new StringBuilder();
                        builder.append("<h3>");
                        // The server's title wins; when it is empty or null, the title from the
                        // intent is used instead. Example: a server title of "" and an intent
                        // title of "Kitchen tips" give "<h3>Kitchen tips</h3>" before the body.
                        if (!TextUtils.isEmpty(articleBean.getTitle())) {
                            builder.append(articleBean.getTitle());
                        } else {
                            builder.append(title);
                        }
                        builder.append("</h3>")
                                .append(html);
                        // With a null base URL, relative links and image paths in the body have
                        // nothing to resolve against.
                        webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", null);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * 调整图片大小（撑满屏幕）
     */
    private String scaleImages(String rawHtml) {
        // Jsoup returns a full html/head/body document, and every img in it gets width="100%" and
        // height="auto"; for example, width=300 becomes 100%.
        Document document = Jsoup.parse(rawHtml);
        Elements images = document.getElementsByTag("img");
        for (Element image : images) {
            image.attr("width", "100%")
                    .attr("height", "auto");
        }
        return document.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded so the page's work follows the screen.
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

            // destroy the WebView only after the zoom controls timeout has passed
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The Timer fires on its own thread, so destroy is posted back to the UI
                    // thread.
                    runOnUiThread(() -> webView.destroy());

                }
            }, timeout);
        }
        super.onDestroy();
    }

    /**
     * The logo comes from the "data" object of the response. A JSONException skips share entirely,
     * and a failed request does nothing.
     */
    private void loadCompanyLogo() {
        HttpClientFactory.createService(this, "https://card.example", ApiService.class)
                .getCompanyData()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(this, new io.reactivex.disposables.CompositeDisposable()) {
                    @Override
                    public void onSuccess(String response) {
                        String logo = "";
                        try {
                            JSONObject original = new JSONObject(response);
                            JSONObject data = original.getJSONObject("data");
                            CompanyProfileModel profileModel = JsonUtil.fromJson(data.toString(), CompanyProfileModel.class);
                            logo = profileModel.getCompanyLogo();
                            share(logo);
                        } catch (JSONException ignore) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    private void share(String logoUrl) {
        // A missing companyId becomes -1 in the link. Example: id "7", companyId 3 and uid "a1"
        // give ...?id=7&cId=3&uid=a1&hf=0.
        String companyId = "" + ZqbPreferences.getInt(this, "companyId", -1);
        String userId = LoginHelper.getUserId(this);
        String shareUrl = String.format("http://card.example/bcard/#/article?id=%s&cId=%s&uid=%s&hf=0", articleId, companyId, userId);
        // An empty logo falls back to the bundled icon; otherwise the remote logo is sent. The
        // menu closes either way.
        if (TextUtils.isEmpty(logoUrl)) {
            shareHelper.share(shareUrl, R.mipmap.ic_logo, title, "http://card.example");
        } else {
            shareHelper.shareUrl(shareUrl, logoUrl, title, "http://card.example");
        }
        shareHelper.dismiss();

    }
}
