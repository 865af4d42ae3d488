/*
 * Base RxJava observer for API calls that receives a raw response body, unwraps the server's JSON
 * envelope and routes the outcome to onSuccess or onFailure. The constructor adds the observer to
 * the caller's CompositeDisposable, so clearing that composite cancels the request. A body whose
 * code field is 10000 counts as success; any other code, an unreadable body or malformed JSON
 * becomes a failure. On transport errors, HTTP 401 opens a login-expired dialog instead of calling
 * onFailure.
 */
package com.teltedor.zqbang.rx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.refactor.biz.login.activity.LoginActivity;
import com.teltedor.zqbang.util.AppUtil;
import com.brasavik.common.utils.ActivityStack;
import com.brasavik.common.view.dialog.ConfirmDialog;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericApiObserver<T> extends DisposableObserver<ResponseBody> {

  ConfirmDialog loginDialog;
  protected Context context;

  public GenericApiObserver(Context context, io.reactivex.disposables.CompositeDisposable disposable) {
    this.context = context;
    disposable.add(this);
  }

  @Override
  public void onNext(ResponseBody responseBody) {
    parseResponse(responseBody);
  }

  public void parseResponse(ResponseBody responseBody) {
    try {
      String content = responseBody.string();
      JSONObject response = new JSONObject(content);
      // optInt yields 0 when code is missing, so such a body is treated as a failure.
      if (response.optInt("code") == 10000) {
        // Passes the whole body text, not only its data part, through an unchecked cast to T.
        onSuccess((T) content);
      } else {
        onFailure(new Exception(response.optString("msg")), response.optString("msg"));
      }
    } catch (IOException | JSONException e) {
      e.printStackTrace();
      onFailure(e, ErrorMessages.getErrorMessage(e));
    }
  }

  @Override
  public void onError(@io.reactivex.annotations.NonNull Throwable e) {
    if (e instanceof HttpException) {
      if (((HttpException) e).code() == 401) {
        showLoginExpiredDialog();
      } else {
        onFailure(e, ErrorMessages.getErrorMessage(e));
      }
    } else {
      onFailure(e, ErrorMessages.getErrorMessage(e));
    }
    if (!isDisposed()) {
      dispose();
    }
  }

  private void showLoginExpiredDialog() {
    // No dialog when the login screen is already on top.
    if (AppUtil.isTopActivity(context, LoginActivity.class.getName())) {
      return;
    }
    // The dialog is built once per observer and reused on later 401s.
    if (loginDialog == null) {
      loginDialog = new ConfirmDialog();
      Bundle bundle = new Bundle();
      bundle.putString("title", "提示");
      bundle.putString("content", "登录过期，请重新登录");
      bundle.putString("confirm", "确定");
      bundle.putString("cancel", "取消");
      loginDialog.setArguments(bundle);
      loginDialog.setOnConfirmListener(s -> startLoginActivity());
    }
    if (context instanceof FragmentActivity) {
      FragmentActivity fragmentActivity = (FragmentActivity) context;
      loginDialog.show(fragmentActivity.getSupportFragmentManager());
    } else {
      // The context is not a FragmentActivity, so the top activity is used; if that is null or of
      // another type, the login screen opens directly.
      try {
        FragmentActivity fragmentActivity = (FragmentActivity) ActivityStack.getTopActivity();
        loginDialog.show(fragmentActivity.getSupportFragmentManager());
      } catch (Exception e) {
        startLoginActivity();
      }
    }
  }

  private void startLoginActivity() {
    Intent intent = new Intent(context, LoginActivity.class);
    // NEW_TASK lets a non-Activity context start it, and CLEAR_TASK removes the existing back
    // stack.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.login_activity_open,
          R.anim.login_activity_close);
    }
  }

  public abstract void onSuccess(T response);

  public abstract void onFailure(Throwable error, String message);

  @Override
  public void onComplete() {

  }
}
