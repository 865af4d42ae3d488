/*
 * Presenter that loads one page of articles for a group, runs it through ioToMain and parses the
 * reply into an ArticleWrapperBean with JsonUtil. The view receives a last-page flag and the
 * records, and an empty list when the body does not parse. On failure, onResult is called and the
 * text is toasted.
 */
package com.teltedor.zqbang.home.presenter;

import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.home.contract.ArticleContract;
import com.teltedor.zqbang.refactor.entity.ArticleWrapperBean;
import com.teltedor.zqbang.rx.HttpObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.JsonUtil;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import java.util.ArrayList;

public class ArticleListRequest extends ArticleContract.ArticlePresenter {

    @Override
    public void loadArticles(int pageIndex, int pageSize, String group) {
        // The paging arguments and group pass to getTopicList unchanged, and the observer is bound
        // to the shared disposables.
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .getTopicList(pageIndex, pageSize, group)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new HttpObserver(context, disposables) {
                    @Override
                    public void onSuccess(String text) {
                        ArticleWrapperBean wrapperBean = JsonUtil.fromJson(text, ArticleWrapperBean.class);
                        // Last when the body does not parse or the current page reaches the total
                        // page count; a body that does not parse gives no articles.
                        boolean isLast = wrapperBean == null || wrapperBean.getPage() >= wrapperBean.getTotalPages();
                        // With page 2 of totalPages 3 isLast is false; with page 3 of 3 it is
                        // true, and the view stops offering more pages.
                        view.showArticles(isLast, wrapperBean == null ? new ArrayList<>() : wrapperBean.getRecords());
                    }

                    @Override
                    public void onFailure(Throwable e, String text) {
                        // The view stops its loading state before the failure text is shown.
                        view.onResult(text);
                        ToastUtil.showToast(context, text);
                    }
                });
    }
}
