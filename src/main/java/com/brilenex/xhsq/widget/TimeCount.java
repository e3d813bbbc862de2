package com.brilenex.xhsq.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown for the "get code" button: while it runs the button shows the seconds left ("60s",
 * "59s", ...) and cannot be tapped; when it ends it reads "重新获取" and can be tapped again.
 */
public class TimeCount extends CountDownTimer {

    private TextView textView;

    /**
     * @param millisInFuture    length of the countdown, e.g. 60000
     * @param countDownInterval step between two updates, e.g. 1000
     * @param textView          the button whose text and enabled state follow the countdown
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so a tick that arrives a few milliseconds late still shows the whole second.
        long seconds = (millisUntilFinished + 999) / 1000;
        // Disabled on every tick, not once, so the button stays blocked even if something enables
        // it mid-countdown.
        textView.setEnabled(false);
        textView.setText(seconds + "s");
    }

    @Override
    public void onFinish() {
        // cancel() does not call onFinish, so after a cancel the button keeps its last "Ns" text
        // and stays disabled.
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
