/*
 * Drives the personal-profile form: uploading a file, saving the profile, and loading the user's
 * card. Each request goes through an ApiService built from the inherited context and a fixed base
 * URL, the shared scheduler transformer, and a LoadingApiObserver holding the inherited
 * disposables. Results are pulled from the response's data object and given to the view. Failures
 * toast errorMsg.
 */
package com.teltedor.zqbang.branch.impl;

import com.teltedor.zqbang.branch.form.PersonalProfileContract;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailPresenter extends PersonalProfileContract.Presenter {
    @Override
    public void submitForm(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/common/uploadfile", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // getJSONObject throws JSONException when data is missing or not an
                            // object. That case is caught and view.onUploaded is skipped, but the
                            // toast below still shows.
                            JSONObject data = new JSONObject(json).getJSONObject("data");
                            view.onUploaded(data.optString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.showToast(context, "上传成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

    /**
     * Posts to the user edit endpoint and hands the data object, or null when it is absent, to
     * view.onSaved without a toast.
     */
    @Override
    public void saveDraft(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/app/user/edit", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject data = new JSONObject(s).optJSONObject("data");
                            view.onSaved(data);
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

    @Override
    public void reload() {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class).getMyCard()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // getJSONObject is used here too: a response without a data object
                            // ends in the catch and the view gets no onDataLoaded call. Otherwise
                            // the view receives the object as JSON text.
                            view.onDataLoaded(new JSONObject(json).getJSONObject("data").toString());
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
}
