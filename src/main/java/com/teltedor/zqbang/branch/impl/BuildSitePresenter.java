/*
 * Sends build-site requests to the backend and reports the results to the view: uploading a file,
 * saving a site as a new or edited entry, and deleting a site by id. Each method creates an
 * ApiService through HttpClientFactory from the inherited context and a fixed base URL, applies
 * SchedulerTransformers.ioToMain, and subscribes a LoadingApiObserver built with the inherited
 * context and disposables. Success callbacks call a view method and usually show a toast. Every
 * failure callback only toasts the errorMsg it receives and leaves the view untouched.
 */
package com.teltedor.zqbang.branch.impl;

import com.teltedor.zqbang.branch.form.BuildSiteContract;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildSitePresenter extends BuildSiteContract.Presenter {
    /**
     * Posts the request body to the common upload endpoint and hands the view the string at
     * data.url; optString gives an empty string when url is absent.
     */
    @Override
    public void submitForm(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/common/uploadfile", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        // If the response isn't valid JSON, the JSONException is printed and both
                        // the view call and the success toast are skipped, because the toast sits
                        // inside the try.
                        try {
                            String url = new JSONObject(json).optJSONObject("data").optString("url");
                            view.onUploaded(url);
                            ToastUtil.showToast(context, "上传成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

    /**
     * Picks the edit or add endpoint from isEdit and posts the same request body to it.
     */
    @Override
    public void saveSite(RequestBody requestBody, boolean isEdit) {
        // Existing entries are edited, new ones are added
        if (isEdit) {
            HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                    .postToUrl("/api/app/buildsite/edit", requestBody)
                    .compose(SchedulerTransformers.ioToMain())
                    .subscribe(new LoadingApiObserver<String>(context, disposables) {
                        @Override
                        public void onSuccess(String json) {
                            // Both branches report the same view.onSuccess and toast, so the view
                            // cannot tell an edit from an add.
                            view.onSuccess();
                            ToastUtil.showToast(context, "保存成功");
                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            ToastUtil.showToast(context, errorMsg);
                        }
                    });
        } else {
            HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                    .postToUrl("/api/app/buildsite/add", requestBody)
                    .compose(SchedulerTransformers.ioToMain())
                    .subscribe(new LoadingApiObserver<String>(context, disposables) {
                        @Override
                        public void onSuccess(String json) {
                            view.onSuccess();
                            ToastUtil.showToast(context, "保存成功");
                        }

                        @Override
                        public void onFailure(Throwable e, String errorMsg) {
                            ToastUtil.showToast(context, errorMsg);
                        }
                    });
        }
    }

    /**
     * Deletes by id through deleteBuildSite; the response body is ignored and only a successful
     * call reaches view.onDeleted.
     */
    @Override
    public void deleteSite(String id) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .deleteBuildSite(id)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String s) {
                        view.onDeleted();
                        ToastUtil.showToast(context, "删除成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

}
