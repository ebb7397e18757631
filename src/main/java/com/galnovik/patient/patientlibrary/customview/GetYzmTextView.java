/*
 * TextView that serves as the verification-code button, driving a CountDownTimer whose ticks
 * rewrite its text. The selected state tells callers whether a code may be requested.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "获取验证码" button. startCountdown() counts 60 s down in its text ("60s", "59s", ...) while
 * unselected; when done, or on stopCountDown(), it shows "获取验证码" again and is selected
 * (selected = may request a code).
 */
public class GetYzmTextView extends TextView {

    private static final String GET_CODE_TEXT = "获取验证码";
    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    private CountDownTimer countDownTimer;

    public GetYzmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(GET_CODE_TEXT);
        setSelected(true);
    }

    public void startCountdown() {
        // Cancels any running timer first, so two timers never write the text at once.
        stopCountDown();
        setSelected(false);
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 58,990 ms left shows "59s", and any positive remainder shows at least
                // "1s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };
        // Shown right away so the text changes before the first tick.
        setText(COUNTDOWN_MILLIS / 1000 + "s");
        countDownTimer.start();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        setText(GET_CODE_TEXT);
        setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only cancels the timer; the text and selection are left as they were.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
