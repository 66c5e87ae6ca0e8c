/*
 * Runs a countdown on a Button: each tick disables the button, swaps in the pressed background and
 * shows the seconds left, and when time runs out it restores the clickable state, the normal
 * background and the retry label. Build it with the button, the total milliseconds and the tick
 * interval, then call start().
 */
package com.solnera.e_clinicapp.base.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.solnera.e_clinicapp.R;

/**
 * @ClassName: ButtonCountDownTimer
 * @Description:调用方式：Button btn= (Button) findViewById(R.id.button);
 * new ButtonCountDownTimer(btn,5000,1000).start();// 参数依次为总时长,和计时的时间间隔
 */
public class ButtonCountDownTimer extends CountDownTimer {
    private Button button;

    public ButtonCountDownTimer(Button button, long millisInFuture,
                                long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        // Clicks are allowed again only here, so the button stays locked for the whole countdown.
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.circle_corner_button);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setBackgroundResource(R.drawable.circle_corner_button_pressed);
        // Integer division drops the fraction, so 4999 ms left shows as "4S".
        button.setText(millisUntilFinished / 1000 + "S");
    }
}
