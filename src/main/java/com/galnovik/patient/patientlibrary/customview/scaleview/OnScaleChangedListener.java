package com.galnovik.patient.patientlibrary.customview.scaleview;

/**
 * scaleFactor is the change in scale for this step, not the total scale.
 */
public interface OnScaleChangedListener {

    /**
     * Callback for when the scale changes
     *
     * @param scaleFactor the factor by which the scale changed
     * @param focusX      the focal point X coordinate
     * @param focusY      the focal point Y coordinate
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
