package com.galnovik.patient.patientlibrary.customview.scaleview;

import android.view.MotionEvent;

/**
 * Return false to let the next receiver handle the fling.
 */
public interface OnSingleFlingListener {

    /**
     * Callback when the user swipes the view with enough velocity.
     *
     * @param e1        MotionEvent the user first touch.
     * @param e2        MotionEvent the user last touch.
     * @param velocityX velocity of user's horizontal fling.
     * @param velocityY velocity of user's vertical fling.
     * @return true if this event is consumed or false as an indication that the event should be
     * handled by the next receiver.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
