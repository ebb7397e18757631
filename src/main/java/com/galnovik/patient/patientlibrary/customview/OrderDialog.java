/*
 * Builds a two-button confirmation AlertDialog from public fields that are read when the fragment
 * creates its dialog. The positive button forwards to the registered listener, and both buttons
 * close the dialog.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galnovik.patient.patientlibrary.R;

/**
 * Confirm dialog: shows messagestr; confirm calls the listener and closes.
 * settextcolor "1" draws the message in the phone-number colour.
 */
public class OrderDialog extends DialogFragment {

    /**
     * Read in onCreateDialog, so set these before the fragment is shown; a null message shows as
     * empty.
     */
    public String messagestr;
    public String settextcolor;
    private onListener listener;

    public interface onListener {
        void OnListener();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence message = messagestr == null ? "" : messagestr;
        // Only the exact string "1" colours the text, and null or any other value keeps the plain
        // message. The span covers the whole message, from 0 to its length.
        if ("1".equals(settextcolor)) {
            SpannableString colored = new SpannableString(message);
            colored.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.order_dialog_phone)),
                    0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            message = colored;
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(R.string.infra_cancel, null)
                .setPositiveButton(R.string.infra_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.OnListener();
                        }
                    }
                })
                .create();
    }
}
