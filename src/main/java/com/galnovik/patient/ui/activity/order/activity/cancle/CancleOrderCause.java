/*
 * One cancellation reason and whether its checkbox is checked; the list adapter changes the flag
 * to keep a single selection.
 */
package com.galnovik.patient.ui.activity.order.activity.cancle;

public class CancleOrderCause {

    private String cause;
    private boolean isChecked;

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * This constructor leaves isChecked at its default of false.
     */
    public CancleOrderCause(String cause) {
        this.cause = cause;
    }

    public CancleOrderCause(String cause, boolean checked) {
        this.cause = cause;
        isChecked = checked;
    }
}
