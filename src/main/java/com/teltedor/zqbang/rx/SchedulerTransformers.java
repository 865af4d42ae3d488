/*
 * Supplies a transformer that subscribes on the IO scheduler and delivers results on the Android
 * main thread.
 */
package com.teltedor.zqbang.rx;

import io.reactivex.ObservableTransformer;

public class SchedulerTransformers {

  public static <T> ObservableTransformer<T, T> ioToMain() {
    return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }
}
