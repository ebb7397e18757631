package com.galnovik.patient.patientlibrary.load;

/**
 * Called when the user taps reload on an empty or failed page.
 */
public interface OnReloadListener {
    void onReload();
}
