/*
 * Manages team members: uploading a file, adding a member of a given type, deleting one, loading
 * one member's details, and saving an edited member. Each call builds an ApiService from the
 * inherited context and a fixed base URL, applies the shared scheduler transformer, and subscribes
 * a LoadingApiObserver holding the inherited disposables. Each success maps to its own view
 * callback, and toasts appear only after an upload or a save. Each failure toasts errorMsg and
 * leaves the view alone.
 */
package com.teltedor.zqbang.branch.impl;

import com.teltedor.zqbang.branch.form.TeamMemberContract;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter extends TeamMemberContract.Presenter {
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
                            // The upload result goes to view.onResult as data.url. If the response
                            // is not valid JSON, neither this call nor the toast runs.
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

    /**
     * Passes type and the body to addUser. Success calls view.onSuccess without a toast and
     * ignores the response.
     */
    @Override
    public void addUser(RequestBody requestBody, int type) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .addUser(type, requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        view.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

    /**
     * Deletes a member by id. The int is turned into its decimal string before deleteUser is
     * called, so 42 is sent as "42". Success only calls view.onDeleted.
     */
    @Override
    public void deleteUser(int id) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .deleteUser(id + "")
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        view.onDeleted();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }

    /**
     * Fetches a member's details and passes the data object to view.onUserLoaded. optJSONObject
     * makes that argument null when the response has no data object.
     */
    @Override
    public void loadUser(String id) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .getUserDetail(id)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            view.onUserLoaded(new JSONObject(json).optJSONObject("data"));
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
     * Posts to the user edit path, which here ends with a slash, then calls view.onDone and shows
     * the save toast. The response body is not read.
     */
    @Override
    public void saveDraft(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/app/user/edit/", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        view.onDone();
                        ToastUtil.showToast(context, "保存成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }
}
