/*
 * Keeps the shared state of a call screen and turns answer and hang-up requests into call-manager
 * calls on the main thread. Requests arrive as handler messages, MSG_CALL_ANSWER or MSG_CALL_END,
 * and timeoutHangup sends the latter. When the call is over, saveCallRecord maps callingState to a
 * text and stores it in the chat with username. onDestroy drops pending messages and puts the
 * audio settings back to normal.
 */
package com.galnovik.patient.ui.activity.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Base of the call screen: holds the call state, answers and ends the call through the call
 * manager, and saves the outcome into the chat with the caller.
 */
public class CallActivity extends AppCompatActivity {
    /**
     * Message codes read by handler; any other what value is ignored by its switch.
     */
    protected static final int MSG_CALL_ANSWER = 2;
    protected static final int MSG_CALL_END = 4;

    protected AudioManager audioManager;
    protected EMCallStateChangeListener callStateListener;
    protected int callType = 0;
    protected boolean isInComingCall;
    protected boolean isAnswered = false;
    protected boolean isRefused = false;
    protected String msgid;
    protected String username;
    protected String callDruationText;
    protected Ringtone ringtone;
    protected SoundPool soundPool;
    protected int streamID = -1;
    /**
     * Starts as CANCELLED, which saveCallRecord handles in its default branch, so a call that
     * never reached another state is saved as cancelled.
     */
    protected CallingState callingState = CallingState.CANCELLED;

    enum CallingState {
        NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, CANCELLED, VERSION_NOT_SAME
    }

    /**
     * Bound to the main looper, so answer and hang-up run on the UI thread whichever thread sends
     * the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALL_ANSWER:
                    try {
                        EMClient.getInstance().callManager().answerCall();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // If answering throws, the screen closes instead of staying on a call that
                        // was never answered.
                        finish();
                    }
                    break;
                case MSG_CALL_END:
                    // The ring stops first, whether or not endCall then succeeds.
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    try {
                        EMClient.getInstance().callManager().endCall();
                    } catch (HyphenateException e) {
                        // No call left to end, so no DISCONNECTED will close the screen.
                        e.printStackTrace();
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Ends a call nobody answered.
     */
    protected Runnable timeoutHangup = new Runnable() {
        @Override
        public void run() {
            // Goes through MSG_CALL_END rather than calling endCall directly, so a timeout takes
            // the same path as a user hang-up, ringtone stop included.
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    protected void openSpeakerOn() {
        // The speaker is only switched on when it is off, but the mode is set on every call, since
        // the speaker flag and the in-communication mode are separate settings.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Saves a text message in the conversation with the caller telling how the call ended.
     */
    protected void saveCallRecord() {
        String content;
        switch (callingState) {
            case NORMAL:
                // A normal call records the duration text after the label; with no duration set,
                // only the label and a trailing space remain.
                content = "视频通话 " + (callDruationText == null ? "" : callDruationText);
                break;
            case REFUSED:
                content = getString(R.string.Refused);
                break;
            case BEREFUSED:
                content = getString(R.string.The_other_party_refused_to_accept);
                break;
            case OFFLINE:
                content = getString(R.string.The_other_party_is_not_online);
                break;
            case BUSY:
                content = getString(R.string.The_other_is_on_the_phone_please);
                break;
            case NO_RESPONSE:
                content = getString(R.string.The_other_party_did_not_answer);
                break;
            case UNANSWERED:
                content = getString(R.string.did_not_answer);
                break;
            case VERSION_NOT_SAME:
                content = "通话版本不一致";
                break;
            // CANCELLED is the only state without its own case, so it is the one that lands here.
            default:
                content = getString(R.string.Has_been_cancelled);
                break;
        }
        // Built as a message addressed to username, so the record belongs to that conversation.
        EMMessage message = EMMessage.createTxtSendMessage(content, username);
        // Marks the record as video only when callType is 1; 0, the default, and every other value
        // count as not video.
        message.setAttribute("is_video_call", callType == 1);
        // Handed to the chat manager's saveMessage, not sendMessage.
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message and runnable on handler, so a queued answer, hang-up or
        // posted timeoutHangup cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        // Undoes openSpeakerOn, with the speaker off and the mode back to normal, even if the
        // speaker was never turned on.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Drops this screen from the application's activity list before the framework tears it
        // down.
        PatientApplication.getLibaryApplication().removeActivity(this);
        super.onDestroy();
    }
}
