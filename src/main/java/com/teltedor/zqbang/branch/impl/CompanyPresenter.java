/*
 * Handles the company-registration form: loading the saved registration, uploading files, saving a
 * draft, and submitting it for audit. Every request goes through an ApiService built from the
 * inherited context and a fixed base URL, the shared scheduler transformer, and a
 * LoadingApiObserver holding the inherited disposables. An upload returns the whole data object to
 * the view, a saved draft returns only its numeric id, and an audit submission reports success
 * with no payload. Every failure is shown as a toast of errorMsg.
 */
package com.teltedor.zqbang.branch.impl;

import com.teltedor.zqbang.branch.form.CompanyCertificationContract;
import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.util.ToastUtil;
import com.brasavik.common.http.HttpClientFactory;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyPresenter extends CompanyCertificationContract.Presenter {
    @Override
    public void reload() {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class).getCompanyReg()
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // A missing "data" object is passed on as null
                            s = new JSONObject(s).optJSONObject("data") == null ? null : new JSONObject(s).optJSONObject("data").toString();
                            // Either null or the data object's JSON text reaches the view here, so
                            // the view must accept a null string. The response text is parsed once
                            // for the null check and again for the serialization.
                            view.onDataLoaded(s);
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
     * Posts the body to the upload endpoint. Unlike the other presenters' uploads, it gives
     * view.onUploaded the entire data object rather than its url field.
     */
    @Override
    public void submitForm(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/common/uploadfile", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            view.onUploaded(new JSONObject(json).optJSONObject("data"));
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
     * Posts the draft to the registration edit endpoint and passes data.id to view.onSaved. optInt
     * yields 0 when id is missing or not a number, so a 0 means no usable id came back.
     */
    @Override
    public void saveDraft(RequestBody requestBody) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .postToUrl("/api/app/companyreg/edit", requestBody)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject data = new JSONObject(json).optJSONObject("data");
                            view.onSaved(data.optInt("id"));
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
     * Sends state and companyId to auditCompanyReg. Success only calls view.onSuccess, with no
     * toast and no use of the response.
     */
    @Override
    public void submitAudit(String state, int companyId) {
        HttpClientFactory.createService(context, "https://biz.example", ApiService.class)
                .auditCompanyReg(state, companyId)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String s) {
                        view.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        ToastUtil.showToast(context, errorMsg);
                    }
                });
    }
}
