/*
 * Confirms a video-call hang-up with a two-button dialog and, on confirm, posts a CallBackEvent
 * with CONFIRM on the default EventBus for whichever subscriber ends the call.
 */
package com.galnovik.patient.ui.activity.call.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galnovik.patient.patientlibrary.eventbus.CallBackEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before hanging up; confirming posts CallBackEvent.CONFIRM for the call screen.
 */
public class PromptDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button has no listener, so it only closes the dialog and posts nothing.
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定要挂断视频通话吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new CallBackEvent(CallBackEvent.CONFIRM));
                    }
                })
                .create();
    }
}
