/*
 * Callback that reports the position of the cancellation cause row the user tapped.
 */
package com.galnovik.patient.ui.activity.order.activity.cancle;

public interface CancleCauseAdapterListener {
    void onCauseClickListener(int position);
}
