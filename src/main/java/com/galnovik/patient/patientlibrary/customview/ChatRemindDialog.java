/*
 * Dialog fragment that shows a message with cancel and confirm buttons and calls the listener on
 * confirm. The caller sets the message and listener before showing it. Only the message is saved
 * to the instance state bundle, so after the fragment is recreated the listener is null until
 * setListener is called again.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galnovik.patient.patientlibrary.R;

/**
 * Confirm dialog before a private message; the message is set before every show.
 */
public class ChatRemindDialog extends DialogFragment {

    private String messagestr;
    private onListener listener;
    private static final String KEY_MESSAGE = "messagestr";

    public interface onListener {
        void OnListener();
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public void setMessagestr(String messagestr) {
        this.messagestr = messagestr;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MESSAGE, messagestr);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment starts with a null field, so the text comes back from the bundle; a
        // message set before the dialog is built is kept.
        if (savedInstanceState != null && messagestr == null) {
            messagestr = savedInstanceState.getString(KEY_MESSAGE);
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(messagestr)
                .setNegativeButton(R.string.infra_cancel, null)
                .setPositiveButton(R.string.infra_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, confirm just dismisses the dialog.
                        if (listener != null) {
                            listener.OnListener();
                        }
                    }
                })
                .create();
    }
}
