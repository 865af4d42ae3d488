package com.teltedor.zqbang.branch.impl;

import com.teltedor.zqbang.branch.form.ProfileContract;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter extends ProfileContract.Presenter {
    @Override
    public void submitForm(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/common/uploadfile", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject data = new JSONObject(json).optJSONObject("data");
                            view.onResult(data.optString("url"));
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

    @Override
    public void submitFormAt(RequestBody requestBody, int index) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .addUser(index, requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        view.initBase();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

    @Override
    public void setStepIndex(int stepIndex) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .deleteUser(stepIndex + "")
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        view.showDone();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

    @Override
    public void setName(String name) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .getUserDetail(name)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            view.showDetail(new JSONObject(json).optJSONObject("data"));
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
    public void saveDraft(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/app/user/edit/", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        view.hideLoading();
                        ToastUtil.showToast(context, "保存成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }
}
