/*
 * Adds a main-thread timer to CenterSnapHelper. While running, autoPlayRunnable smooth-scrolls one
 * item and then reposts itself after timeInterval ms. attachToRecyclerView stops the timer, swaps
 * the list, and restarts it when a list is attached. The running flag keeps start from posting a
 * second copy of the runnable.
 */
package com.galnovik.patient.patientlibrary.customview.recyclerviewmanager;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

/**
 * CenterSnapHelper that moves one item every timeInterval ms while started: direction LEFT to the
 * previous item, any other (2) to the next one, wrapping around at the ends. Starts when attached.
 */
public class AutoPlaySnapHelper extends CenterSnapHelper {

    private static final int LEFT = 1;

    /**
     * Posts to the main looper, so the scroll always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int timeInterval;
    private final int direction;
    private boolean running = false;

    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a ViewPagerLayoutManager, or with no items, nothing scrolls but the timer
            // keeps running.
            if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof ViewPagerLayoutManager) {
                ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) mRecyclerView.getLayoutManager();
                int count = layoutManager.getItemCount();
                if (count > 0) {
                    int step = direction == LEFT ? -1 : 1;
                    // Adding count before the modulo lets the step wrap: with 5 items, moving left
                    // from item 0 gives (0 - 1 + 5) % 5 = 4.
                    int target = (layoutManager.getCurrentPosition() + step + count) % count;
                    ScrollHelper.smoothScrollToPosition(mRecyclerView, layoutManager, target);
                }
            }
            // The runnable reposts itself on every run until pause removes it.
            handler.postDelayed(this, timeInterval);
        }
    };

    public AutoPlaySnapHelper(int timeInterval, int direction) {
        this.timeInterval = timeInterval;
        this.direction = direction;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Attaching the same list again leaves the running timer alone.
        if (mRecyclerView == recyclerView) return;
        // The timer is stopped before the swap and restarts afterwards with a full interval.
        pause();
        super.attachToRecyclerView(recyclerView);
        // Detaching with null leaves the timer stopped.
        if (recyclerView != null) start();
    }

    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(autoPlayRunnable, timeInterval);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(autoPlayRunnable);
    }
}
