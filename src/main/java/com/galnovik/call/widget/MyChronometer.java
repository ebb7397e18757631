package com.galnovik.call.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Chronometer whose text holds the elapsed time after stop() even while it is hidden (a hidden
 * Chronometer does not tick), so the call duration can be read from getText().
 */
public class MyChronometer extends Chronometer {

    private boolean running;

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        super.start();
        running = true;
    }

    @Override
    public void stop() {
        super.stop();
        if (running) {
            running = false;
            setText(DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - getBase()) / 1000));
        }
    }
}
