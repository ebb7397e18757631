/*
 * Handles an incoming-call broadcast. The receiver acts only when the chat client has logged in
 * before and the current call session's extension string (the order id) passes
 * VerificationUtil.validator. A "video" call then opens VideoActivity with the caller name, an
 * incoming flag and that id; other call types are only logged.
 */
package com.galnovik.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.ui.activity.call.VideoActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before touching the call manager when no earlier login exists.
        if (!isLoggedIn()) {
            return;
        }
        // 通话扩展信息中携带订单id
        if (EMClient.getInstance().callManager().getCurrentCallSession() ==null ||
                !VerificationUtil.validator( EMClient.getInstance().callManager() .getCurrentCallSession() .getExt())) {
            EMLog.d("CallReceiver", "订单id不能为空");
            return;
        }
        // 拨打方username
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        // Read again from the session checked above and forwarded unchanged as the tid extra.
        String tid = EMClient.getInstance().callManager() .getCurrentCallSession() .getExt();
        if("video".equals(type)){
            // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start a screen from it; any type other than "video" skips this block.
            context.startActivity(new Intent(context, VideoActivity.class).
                    putExtra("username", from).
                    putExtra("isComingCall", true).
                    putExtra("tid",tid).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        EMLog.d("CallReceiver", "app received a incoming call");
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }
}
