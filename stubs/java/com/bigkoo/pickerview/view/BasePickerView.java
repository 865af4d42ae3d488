// Stands in for Android-PickerView 4.x (com.bigkoo.pickerview.view.BasePickerView), which Maven Central does not serve:
// a dialog at the bottom of the screen with a title bar (cancel, title, confirm, or the caller's own layout) above a
// row of wheels. Confirm hands the picked values to the listener and closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Unlike the library, which by default attaches the picker to the activity's decor view and uses a
 * Dialog only when set to, this stub always shows it in a Dialog at the bottom.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final LinearLayout wheelsLayout;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (options.customListener != null) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            options.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(options.context);
            bar.addView(button("取消", v -> dismiss()));
            TextView title = new TextView(options.context);
            title.setText(options.textContentTitle);
            title.setTextColor(options.textColorTitle);
            title.setGravity(Gravity.CENTER);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            bar.addView(button("确定", v -> {
                returnData();
                dismiss();
            }));
            root.addView(bar);
        }
        wheelsLayout = new LinearLayout(options.context);
        root.addView(wheelsLayout);
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(mPickerOptions.context);
        int padding = (int) (16 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setText(text);
        button.setTextColor(0xFF057DFF);
        button.setOnClickListener(listener);
        return button;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Hands the values on the wheels to the select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
