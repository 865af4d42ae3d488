package com.teltedor.zqbang.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;

import com.teltedor.zqbang.common.callback.DialogListener;

/**
 * Shows a layout as a dialog (centred, or at a given gravity). The dialog is built on the first
 * show and shown again on later ones; the callback hears of every show and dismiss.
 */
public class CenterDialogHelper {
    private AlertDialog dialog;
    private DialogListener callback;

    public void setCallback(DialogListener callback) {
        this.callback = callback;
    }

    public void showDialog(Activity activity, int layoutRes) {
        showDialogWithGravity(activity, layoutRes, Gravity.CENTER);
    }

    public void showDialogWithGravity(Activity activity, int layoutRes, int gravity) {
        // Built once: later calls reuse this dialog, so their activity, layout and gravity are
        // ignored.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setOnDismissListener(d -> {
                if (callback != null) {
                    callback.onDismiss(dialog);
                }
            });
            // The layout goes onto the window only after the first show, because showing an
            // AlertDialog installs its own content and would replace a layout set earlier.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(layoutRes);
            window.setGravity(gravity);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog.show();
        }
        // Runs on every call, including a call made while the dialog is already showing.
        if (callback != null) {
            callback.onShow(dialog);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
