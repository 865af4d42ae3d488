/*
 * Runs the sign-in flow. One method asks the account host to send an SMS code. The other two run a
 * two-step chain on the business host: fetch a session, store its id, then request the user
 * record, and report the outcome to the view. Each request is switched by ioToMain and subscribed
 * with a LoadingApiObserver built from the shared context and disposables. The two login methods
 * share the same flatMap logic and differ only in the third client argument and in which view
 * method receives failures.
 */
package com.teltedor.zqbang.refactor.biz.login.signin;

import android.text.TextUtils;

import com.teltedor.zqbang.api.service.ApiService;
import com.teltedor.zqbang.rx.LoadingApiObserver;
import com.teltedor.zqbang.rx.SchedulerTransformers;
import com.teltedor.zqbang.refactor.biz.login.LoginHelper;
import com.teltedor.zqbang.refactor.biz.login.contract.LoginContract;
import com.brasavik.common.storage.SessionHolder;
import com.brasavik.common.http.HttpClientFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context, view and disposables fields used throughout are inherited from
 * LoginContract.Presenter, since none is declared here.
 */
public class LoginPresenter extends LoginContract.Presenter {

    @Override
    public void sendVerificationCode(String phoneNumber) {
        // A new client for the account host is built on every call, and the phone number goes to
        // sendSms without any check here.
        HttpClientFactory.createService(context, "https://account.service.example", ApiService.class).sendSms(phoneNumber)
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String response) {
                        view.showSendCodeSuccess();
                    }

                    @Override
                    public void onFailure(Throwable t, String error) {
                        view.showSendCodeFailed(error);
                    }
                });
    }

    @Override
    public void loginWithPassword(String phone, String password) {
        // The phone and password go to the client with an empty third argument, where the code
        // login passes "verifycode".
        HttpClientFactory.createService(context, "https://biz.service.example", ApiService.class, phone, password, "")
                .getSession()
                .flatMap(responseBody -> {
                    try {
                        // string() consumes the body, so the text is kept in temp and can be
                        // re-wrapped for the refusal path.
                        String temp = responseBody.string();
                        JSONObject jsonObject = new JSONObject(temp);
                        // A reply without a "code" key gives optInt 0, which is not 10000, so such
                        // a reply takes the refusal path below.
                        int code = jsonObject.optInt("code");
                        // Only code 10000 with a non-empty data id counts as a session; any other
                        // code is a refusal, whose reply goes on to the observer to show its msg.
                        // A missing id or a parse error reaches the null return below.
                        if (code == 10000) {
                            JSONObject dataNode = jsonObject.optJSONObject("data");
                            // When "data" is missing, dataNode is null and this line throws, which
                            // the catch below absorbs.
                            String id = dataNode.optString("id");
                            if (!TextUtils.isEmpty(id)) {
                                //保存session信息
                                SessionHolder.saveSessionId(id);
                                // The initUser observable replaces the session reply, so onSuccess
                                // receives the user-record response rather than the session one.
                                return HttpClientFactory.createService(context, "https://biz.service.example", ApiService.class)
                                        .initUser();
                            }
                        } else {
                            // The text already read is wrapped again in a body with no media type,
                            // so the refusal reply continues downstream as a ResponseBody.
                            return Observable.just(ResponseBody.create(null, temp));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the id is empty or parsing threw, including when "data" is
                    // absent and optJSONObject gives null.
                    return null;
                })
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // If parseLoginModel throws JSONException, only the stack trace is
                            // printed: onLoginSuccess is skipped and onFailure is not called
                            // either.
                            MobclickAgent.onProfileSignIn(String.valueOf(LoginHelper.parseLoginModel(context, response).getUserId()));
                            view.onLoginSuccess();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String error) {
                        // Password-login failures are shown through onResult, unlike the code
                        // login.
                        view.onResult(error);
                    }
                });
    }

    @Override
    public void loginWithVerificationCode(String phone, String code) {
        // Same chain as loginWithPassword, except "verifycode" marks the second argument as an SMS
        // code, and failures go to showVerificationCodeError.
        HttpClientFactory.createService(context, "https://biz.service.example", ApiService.class, phone, code, "verifycode")
                .getSession()
                .flatMap(responseBody -> {
                    try {
                        String temp = responseBody.string();
                        JSONObject jsonObject = new JSONObject(temp);
                        // The name differs from the code parameter because a lambda may not
                        // redeclare an enclosing local or parameter.
                        int replyCode = jsonObject.optInt("code");
                        if (replyCode == 10000) {
                            JSONObject dataNode = jsonObject.optJSONObject("data");
                            String id = dataNode.optString("id");
                            if (!TextUtils.isEmpty(id)) {
                                //保存session信息
                                SessionHolder.saveSessionId(id);
                                return HttpClientFactory.createService(context, "https://biz.service.example", ApiService.class)
                                        .initUser();
                            }
                        } else {
                            return Observable.just(ResponseBody.create(null, temp));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is the same empty-id or parse-error exit as in loginWithPassword.
                    return null;
                })
                .compose(SchedulerTransformers.ioToMain())
                .subscribe(new LoadingApiObserver<String>(context, disposables) {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // As in the password login, a JSONException here skips onLoginSuccess
                            // without reaching onFailure.
                            MobclickAgent.onProfileSignIn(String.valueOf(LoginHelper.parseLoginModel(context, response).getUserId()));
                            view.onLoginSuccess();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String error) {
                        // Code-login failures go to showVerificationCodeError rather than
                        // onResult.
                        view.showVerificationCodeError(error);
                    }
                });
    }
}
