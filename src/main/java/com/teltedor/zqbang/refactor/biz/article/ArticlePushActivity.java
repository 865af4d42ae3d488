/*
 * Shows one article fetched by id, with its cover image and title in native views and its body in
 * a WebView, and lets the user share a link to it. The caller passes title and id through start(),
 * and initData reads them back. initData also wires the progress bar and share button, then calls
 * loadArticle, which widens every image with scaleImages before loading the HTML. The share button
 * opens ShareMenu, whose listener fetches the company logo before share builds the link. The
 * WebView follows the activity's resume, pause and destroy.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveto.soulrelay.utils.imageloader.ImageLoader;
import com.teltedor.zqbang.R;
import com.teltedor.zqbang.base.view.BaseActivity;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.branch.model.CompanyProfileModel;
import com.teltedor.zqbang.entity.ArticleBean;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.refactor.thirdpart.share.ShareMenu;
import com.teltedor.zqbang.refactor.view.NoScrollWebView;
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

public class ArticlePushActivity extends BaseActivity {
    private ProgressBar progressBar;
    private NoScrollWebView webView;

    private ImageView coverImage;
    private TextView titleView;

    private String title;
    private String articleId;
    private ShareMenu shareHelper;

    /**
     * Title and id travel as extras under the keys "title" and "id", which initData reads back;
     * the id stays a String all the way into the article request and the share link.
     */
    public static void start(Context context, String title, String id) {
        Intent i = new Intent(context, ArticlePushActivity.class);
        i.putExtra("title", title);
        i.putExtra("id", id);
        context.startActivity(i);
    }


    @Override
    public void onPresenterReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_push;
    }

    @Override
    public void initListeners() {
        initBackButton();
        setToolbarTitle("装企邦新闻");
        progressBar = findViewById(R.id.webview_progressBar);
        webView = findViewById(R.id.webview_wv);
        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    public void initData() {
        // The menu is built before the share button gets its click handler, so a tap cannot reach
        // a null shareHelper.
        shareHelper = new ShareMenu(this);
        shareHelper.setListener(view -> loadCompanyLogo());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it again if hidden, so a later page
                // load after a finished one still shows progress.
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
        // With no extras, title and articleId stay null and loadArticle still runs with a null id.
        if (bundle != null) {
            title = bundle.getString("title");
            articleId = bundle.getString("id");
        }
        addRightImageButton(R.mipmap.icon_share_white).setOnClickListener(v -> {
            ArticlePushActivity.this.shareHelper.show();
        });
        // Runs last because the request needs articleId from the extras read above.
        loadArticle();
    }

    /**
     * On success the JSON becomes an ArticleBean: cover and title go to the native views and only
     * the body goes to the WebView. On failure a toast is shown and the views stay empty.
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
                        ImageLoader.getInstance().loadImage(articleBean.getCover_url(), coverImage);
                        titleView.setText(articleBean.getTitle());
                        // Taken as is, so "#" and "%" in the content need no escaping; with no
                        // base URL, relative links or image paths have nothing to resolve against.
                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        showToast("文章获取失败，请重试");
                    }
                });
    }

    /**
     * 调整图片大小（撑满屏幕）
     */
    private String scaleImages(String rawHtml) {
        // Jsoup wraps the fragment in a full html/head/body document, and toString returns that
        // whole document. Example: "<img src=a.jpg width=300>" comes back inside body tags with
        // width="100%" and height="auto"; HTML without img tags is only wrapped.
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
        // Resume and pause are passed on to the WebView so the page's work stops and restarts with
        // the screen.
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
                    // The TimerTask runs on the Timer's own thread, so destroy is posted back to
                    // the UI thread, where WebView calls belong.
                    runOnUiThread(() -> webView.destroy());

                }
            }, timeout);
        }
        super.onDestroy();
    }

    /**
     * Runs from the share menu's listener. The response's "data" object is mapped to
     * CompanyProfileModel and its logo handed to share. If "data" is missing or the JSON is
     * malformed, the JSONException is swallowed and share is never called; a failed request does
     * nothing either.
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
        // With no stored companyId the default -1 is used, so the link carries cId=-1. Example:
        // articleId "42", companyId 7 and userId "u9" give ...article?id=42&cId=7&uid=u9&hf=0.
        String companyId = "" + ZqbPreferences.getInt(this, "companyId", -1);
        String userId = LoginHelper.getUserId(this);
        String shareUrl = String.format("http://card.example/bcard/#/article?id=%s&cId=%s&uid=%s&hf=0", articleId, companyId, userId);
        // An empty or null logo falls back to the bundled app icon; otherwise the remote logo URL
        // becomes the share image. Either way the menu closes afterwards.
        if (TextUtils.isEmpty(logoUrl)) {
            shareHelper.share(shareUrl, R.mipmap.ic_logo, title, "http://card.example");
        } else {
            shareHelper.shareUrl(shareUrl, logoUrl, title, "http://card.example");
        }
        shareHelper.dismiss();

    }
}
