/*
 * Wraps either a system Toast or a WindowToast behind one show, cancel and setText API. The first
 * instance created decides which kind is used for the rest of the process. It picks WindowToast
 * when the app's notification op is not allowed, and the system Toast otherwise. Each call then
 * forwards to whichever kind the instance holds.
 */
package com.brasavik.common.toast;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.widget.Toast;

import com.brasavik.common.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastWrapper {
  private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";
  private static final String CHECK_OP_NO_THROW_METHOD = "checkOpNoThrow";
  /**
   * Holds -1 until the first construction, then 1 for WindowToast or 0 for the system Toast; later
   * constructions reuse the value.
   */
  private static int toastMode = -1;
  private Object toast;

  /**
   * These match the system Toast length values, and WindowToast.setDuration maps them to 1500 ms
   * and 2500 ms.
   */
  public static final int LENGTH_SHORT = 0;
  public static final int LENGTH_LONG = 1;

  private ToastWrapper(Context context, String text, int duration) {
    try {
      // use a window-based toast when notifications are disabled for the app
      if (toastMode == -1) {
        toastMode = !areNotificationsEnabled(context) ? 1 : 0;
      }

      if (toastMode == 1) {
        toast = WindowToast.make(context, text, duration);
      } else {
        toast = Toast.makeText(context, text, duration);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static ToastWrapper makeToast(Context context, String text, int duration) {
    return new ToastWrapper(context, text, duration);
  }

  /**
   * The resource id is resolved to text through AppUtils, then follows the same construction path.
   */
  public static ToastWrapper makeResToast(Context context, int resText, int duration) {
    return new ToastWrapper(context, AppUtils.getString(context, resText), duration);
  }

  public void show() {
    if (toast instanceof WindowToast) {
      ((WindowToast) toast).show();
    } else if (toast instanceof Toast) {
      ((Toast) toast).show();
    }
  }

  public void cancel() {
    if (toast instanceof WindowToast) {
      ((WindowToast) toast).cancel();
    } else if (toast instanceof Toast) {
      ((Toast) toast).cancel();
    }
  }

  public void setText(CharSequence text) {
    if (toast instanceof WindowToast) {
      ((WindowToast) toast).setText(text.toString());
    } else if (toast instanceof Toast) {
      ((Toast) toast).setText(text);
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static boolean areNotificationsEnabled(Context context) {

    AppOpsManager appOpsManager =
        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

    ApplicationInfo appInfo = context.getApplicationInfo();
    String packageName = context.getApplicationContext().getPackageName();
    int uid = appInfo.uid;
    // checkOpNoThrow and OP_POST_NOTIFICATION are hidden APIs, reached through reflection
    try {
      Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
      Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW_METHOD, Integer.TYPE,
          Integer.TYPE, String.class);
      Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);

      // The op constant is a static field, so the object passed to get is ignored.
      int value = (Integer) opPostNotificationValue.get(Integer.class);
      return ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, packageName)
          == AppOpsManager.MODE_ALLOWED);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return true;
  }
}
