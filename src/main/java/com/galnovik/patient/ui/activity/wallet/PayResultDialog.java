/*
 * Shows a title-less payment result dialog whose text is set by setHintInfo; subclasses supply
 * sureListener for the OK button.
 */
package com.galnovik.patient.ui.activity.wallet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galnovik.patient.R;

/**
 * Payment result hint with one OK button; OK closes the dialog and calls sureListener().
 */
public abstract class PayResultDialog extends Dialog {

    private final TextView tvHint;

    public PayResultDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_result_dialog);
        tvHint = (TextView) findViewById(R.id.pay_result_dialog_hint);
        findViewById(R.id.pay_result_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so sureListener runs with the dialog already closed.
                dismiss();
                sureListener();
            }
        });
    }

    public abstract void sureListener();

    public void setHintInfo(String hint) {
        tvHint.setText(hint);
    }
}
