package com.teltedor.zqbang.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "send code" button: disabled and showing the seconds left, then enabled
 * again for a resend.
 */
public class VerificationCodeTimer extends CountDownTimer {

    private final TextView button;

    public VerificationCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, so the button cannot start a second timer while counting.
        button.setEnabled(false);
        // Whole seconds, rounded down. 59999 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
