package com.teltedor.zqbang.rx;

import io.reactivex.ab;

public class SchedulerTransformers {

  /**
   * Subscribes upstream on a background scheduler and delivers results on the Android main thread.
   */
  public static <T> ab<T, T> ioToMain() {
    return upstream -> upstream.c(io.reactivex.f.a_2.b()).a(io.reactivex.a.b.a_2.a());
  }
}
