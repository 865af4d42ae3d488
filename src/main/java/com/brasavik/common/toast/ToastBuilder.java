/*
 * Fluent contract for configuring a toast: each setter returns the builder for chaining, then show
 * displays the toast and cancel withdraws it.
 */
package com.brasavik.common.toast;

import android.view.View;

public interface ToastBuilder {
  ToastBuilder setMargin(float horizontalMargin, float verticalMargin);

  ToastBuilder setGravity(int gravity, int xOffset, int yOffset);

  ToastBuilder setDuration(long duration);

  ToastBuilder setView(View view);

  ToastBuilder setText(String text);

  void show();

  void cancel();
}
