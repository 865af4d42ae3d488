/*
 * A DialogFragment that builds an AlertDialog from strings in its arguments bundle, so
 * setArguments must be called before the dialog is shown. One click listener serves both buttons
 * and maps the platform's button id to this class's short codes. It then notifies the general
 * listener with either code and the confirm-only listener with the confirm code.
 */
package com.brasavik.common.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.brasavik.common.callback.ShortCallback;

/**
 * Message dialog built from the arguments "title", "content", "confirm" and "cancel". Buttons report
 * {@link #BUTTON_CANCEL} or {@link #BUTTON_CONFIRM}.
 */
public class ConfirmDialog extends DialogFragment {
    public static final short BUTTON_CANCEL = 11;
    public static final short BUTTON_CONFIRM = 12;

    private ShortCallback buttonListener;
    /**
     * Listeners are plain fields, not arguments, so a dialog recreated by the system after a
     * configuration change comes back without them.
     */
    private ShortCallback confirmListener;

    public void setOnButtonClickListener(ShortCallback listener) {
        buttonListener = listener;
    }

    /**
     * Called with {@link #BUTTON_CONFIRM} only when the confirm button is pressed.
     */
    public void setOnConfirmListener(ShortCallback listener) {
        confirmListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be present when the dialog is created, because each text below is
        // read from them by its key.
        Bundle args = getArguments();
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any button other than the positive one, that is the negative button, counts as
                // cancel.
                short button = which == DialogInterface.BUTTON_POSITIVE ? BUTTON_CONFIRM : BUTTON_CANCEL;
                if (buttonListener != null) {
                    buttonListener.acceptShort(button);
                }
                // When both listeners are set, a confirm press reaches the general listener first
                // and then the confirm listener.
                if (confirmListener != null && button == BUTTON_CONFIRM) {
                    confirmListener.acceptShort(button);
                }
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("content"))
                .setPositiveButton(args.getString("confirm"), click)
                .setNegativeButton(args.getString("cancel"), click)
                .create();
    }
}
