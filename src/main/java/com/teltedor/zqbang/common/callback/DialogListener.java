package com.teltedor.zqbang.common.callback;

import android.support.v7.app.AlertDialog;

/**
 * Told when a dialog is shown, so its views can be bound, and when it is dismissed.
 */
public interface DialogListener {
    /**
     * Called once the dialog is showing, which is when its views can be looked up.
     */
    void onShow(AlertDialog dialog);

    void onDismiss(AlertDialog dialog);
}
