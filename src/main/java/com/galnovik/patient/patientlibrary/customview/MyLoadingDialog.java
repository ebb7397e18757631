/*
 * Shows a title-less dialog with one message line; the message view is found once after the layout
 * is set, and show(String) fills it before showing.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.R;

/**
 * Modal loading dialog with a message; outside touches do not close it.
 */
public class MyLoadingDialog extends Dialog {

    private final TextView tvMessage;

    public MyLoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_loading_dialog);
        setCanceledOnTouchOutside(false);
        tvMessage = (TextView) findViewById(R.id.my_loading_dialog_message);
    }

    public void show(String message) {
        tvMessage.setText(message);
        show();
    }
}
