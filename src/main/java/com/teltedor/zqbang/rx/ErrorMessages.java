/*
 * Maps a failure to a short Chinese message for display: unknown host, timeout, JSON parsing
 * errors and HTTP status errors each get their own text, and anything else falls back to the
 * unknown-error text.
 */
package com.teltedor.zqbang.rx;

import android.util.Log;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class ErrorMessages {

  public static String getErrorMessage(Throwable throwable) {
    String message = "未知错误";
    if (throwable instanceof UnknownHostException) {
      message = "网络不可用";
    } else if (throwable instanceof SocketTimeoutException) {
      message = "请求网络超时";
    } else if (throwable instanceof JsonIOException
        || throwable instanceof JsonParseException
        || throwable instanceof JSONException) {
      message = "数据解析错误";
    } else if (throwable instanceof HttpException) {
      message = getHttpErrorMessage((HttpException) throwable);
    }
    return message;
  }

  private static String getHttpErrorMessage(HttpException e) {
    String message;
    // Example: status 503 gives the server-error text with [503] appended, and 404 gives the
    // client-error text with [404].
    if (e.code() >= 500 && e.code() < 600) {
      message = "服务器处理请求出错[" + e.code() + "]";
    } else if (e.code() >= 400 && e.code() < 500) {
      // 401 returns early, so it is not logged.
      if (e.code() == 401) {
        return "登录过期，请重新登录";
      }
      message = "服务器无法处理请求[" + e.code() + "]";
    } else if (e.code() >= 300 && e.code() < 400) {
      message = "请求被重定向到其他页面[" + e.code() + "]";
    } else {
      // Codes outside 300 to 599 use the response's own status message.
      message = e.message();
    }
    Log.e("HTTP_ERROR", e.getMessage());
    return message;
  }
}
