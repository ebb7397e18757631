package com.galnovik.patient.patientlibrary.customview;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow used for the bottom pop-ups of the call screens (shown with showAtLocation).
 */
public class CompatiblePopupwindow extends PopupWindow {

    public CompatiblePopupwindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
