/*
 * Shows toast views by adding them straight to the WindowManager, one at a time, from a
 * process-wide queue. show enqueues a toast and starts a loop on uiHandler if none is running.
 * scheduleNext attaches the queue head, posts its detach and posts itself again. detachView
 * removes the head, so the next pass moves on, and the loop stops once it finds the queue empty.
 */
package com.brasavik.common.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Toast drawn directly through the WindowManager; queued toasts are shown one after another.
 */
public class WindowToast implements ToastBuilder {
  /**
   * Created with no arguments, so all posted work runs on the looper of the thread that first
   * loads this class.
   */
  private static Handler uiHandler = new Handler();
  private static BlockingQueue<WindowToast> toastQueue = new LinkedBlockingDeque();
  /**
   * Works as a flag: 1 while a scheduling loop is running, and 0 once scheduleNext has found the
   * queue empty.
   */
  private static AtomicInteger showingCount = new AtomicInteger(0);
  private long duration;
  private Context context;
  private WindowManager windowManager;
  private View view;
  private WindowManager.LayoutParams layoutParams;
  private static final Runnable showNextRunnable = new Runnable() {
    public void run() {
      WindowToast.scheduleNext();
    }
  };

  private final Runnable showRunnable = new Runnable() {
    public void run() {
      WindowToast.this.attachView();
    }
  };

  private final Runnable hideRunnable = new Runnable() {
    public void run() {
      WindowToast.this.detachView();
    }
  };

  public static ToastBuilder make(Context context, String text, long duration) {
    return new WindowToast(context).setText(text).setDuration(duration).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
  }

  public WindowToast(Context context) {
    this.context = context;
    this.windowManager = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE));
    this.layoutParams = new WindowManager.LayoutParams();
    this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    this.layoutParams.format = PixelFormat.TRANSLUCENT;
    this.layoutParams.windowAnimations = android.R.style.Animation_Toast;
    // TYPE_TOAST plus the not-focusable and not-touchable flags keep this window from taking
    // input. gravity stays CENTER until setGravity runs.
    this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
    this.layoutParams.setTitle("Toast");
    this.layoutParams.flags =
        (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    this.layoutParams.gravity = Gravity.CENTER;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public ToastBuilder setGravity(int gravity, int xOffset, int yOffset) {
    // Relative START and END gravity is converted to left or right using the current layout
    // direction.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      gravity = Gravity.getAbsoluteGravity(gravity, context.getResources().getConfiguration().getLayoutDirection());
    }
    layoutParams.gravity = gravity;
    // A FILL gravity sets the matching weight to 1, so the window stretches along that axis.
    if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
      layoutParams.horizontalWeight = 1.0F;
    }
    if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
      layoutParams.verticalWeight = 1.0F;
    }
    layoutParams.y = yOffset;
    layoutParams.x = xOffset;
    return this;
  }

  @Override
  public ToastBuilder setDuration(long duration) {
    if (duration < 0L) {
      this.duration = 0L;
    }
    // 0 and 1 are the LENGTH_SHORT and LENGTH_LONG values, mapped to 1500 ms and 2500 ms. Any
    // other value is used as milliseconds, so 4000 stays 4000.
    if (duration == 0L) {
      this.duration = 1500L;
    } else if (duration == 1L) {
      this.duration = 2500L;
    } else {
      this.duration = duration;
    }
    return this;
  }

  @Override
  public ToastBuilder setView(View view) {
    this.view = view;
    return this;
  }

  @Override
  public ToastBuilder setMargin(float horizontalMargin, float verticalMargin) {
    layoutParams.horizontalMargin = horizontalMargin;
    layoutParams.verticalMargin = verticalMargin;
    return this;
  }

  @Override
  public ToastBuilder setText(String text) {
    // A system Toast is made only to borrow its default layout: its message TextView gets the
    // text, and that view becomes this toast's view. If getView returns null, no view is set and
    // the toast shows nothing.
    Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    View toastView = toast.getView();
    if (toastView != null) {
      TextView textView = (TextView) toastView.findViewById(android.R.id.message);
      textView.setText(text);
      setView(toastView);
    }
    return this;
  }

  @Override
  public void show() {
    toastQueue.offer(this);
    // Every call is queued, but only a call that finds the loop idle starts it.
    if (showingCount.get() == 0) {
      showingCount.incrementAndGet();
      uiHandler.post(showNextRunnable);
    }
  }

  @Override
  public void cancel() {
    if (showingCount.get() == 0 && toastQueue.isEmpty()) {
      return;
    }
    // Acts only when this toast is the queue head, meaning it is being shown or is about to be; a
    // toast waiting behind it stays queued. The pending next pass is dropped, the hide runs, and a
    // new pass follows at once.
    if (equals(toastQueue.peek())) {
      uiHandler.removeCallbacks(showNextRunnable);
      uiHandler.post(hideRunnable);
      uiHandler.post(showNextRunnable);
    }
  }

  private void attachView() {
    if (view != null) {
      // A view that still has a parent is removed first, since WindowManager refuses to add a view
      // that is already attached.
      if (view.getParent() != null) {
        windowManager.removeView(view);
      }
      windowManager.addView(view, layoutParams);
    }
  }

  private void detachView() {
    if (view != null) {
      if (view.getParent() != null) {
        windowManager.removeView(view);
      }
      view = null;
    }
    // The toast leaves the queue whether or not its view was ever attached; a later hide finds it
    // gone.
    toastQueue.remove(this);
  }

  private static void scheduleNext() {
    WindowToast windowToast = toastQueue.peek();
    if (windowToast == null) {
      showingCount.decrementAndGet();
    } else {
      uiHandler.post(windowToast.showRunnable);
      // Example with duration 1500: attach now, detach at 2000 ms and run the next pass at 2500
      // ms, leaving a 500 ms gap. peek leaves the toast queued, and only its detach removes it.
      uiHandler.postDelayed(windowToast.hideRunnable, 500 + windowToast.duration);
      uiHandler.postDelayed(showNextRunnable, 1000 + windowToast.duration);
    }
  }
}
