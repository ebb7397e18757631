package com.galnovik.patient.patientlibrary.customview.scaleview;

/**
 * dx and dy are per-event changes, not totals since the drag began.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the view is dragged.
     *
     * @param dx The change of the coordinates in the x-direction
     * @param dy The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}
