/*
 * Counts down on a Button, disabling it and showing the whole seconds left on each tick, then
 * re-enabling it with its send-code label when the timer finishes or is stopped early.
 */
package com.melvitix.core.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class SmsTimer extends CountDownTimer {
    private Button button;
    private long countDownInterval=1000;

    public SmsTimer(long millisInFuture, long countDownInterval, Button button) {
        // Starting one millisecond short makes integer division show one less than the full count,
        // e.g. 60000 ms at a 1000 ms interval first shows "59秒".
        super(millisInFuture-1, countDownInterval);
        this.button=button;
        this.countDownInterval=countDownInterval;
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText("发送验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Requires a non-zero interval, since it is the divisor here.
        button.setText(millisUntilFinished/countDownInterval+"秒");
    }

    public void stop(){
       this.cancel();
        // `cancel` suppresses the timer's own `onFinish`, so it is called directly to restore the
        // button.
        this.onFinish();
    }
}
