/*
 * Declares a startable and stoppable component with a readiness check that is handed a
 * ShortCallback.
 */
package com.brasavik.common.callback;

public interface Callback {
  void onResult(ShortCallback result);

  boolean isReady();

  void start();

  void stop();
}
