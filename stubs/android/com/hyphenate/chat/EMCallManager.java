// Local stand-in for the Hyphenate (EaseMob) SDK: the call manager. No call server or camera is
// here, so a call is only its state: ringIncoming/remoteHangup are the remote side, for tests to
// drive; answerCall/endCall move the state. Listeners are called on the calling thread.
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {

    public interface EMCameraDataProcessor {
        void onProcessData(byte[] data, android.hardware.Camera camera, int width, int height, int rotateAngle);
    }

    private static final String INCOMING_CALL_ACTION = "com.hyphenate.chat.EMCallManager.INCOMING_CALL";

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private CallState callState = CallState.IDLE;
    private EMCallSession session;

    EMCallManager() {
    }

    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }

    public synchronized CallState getCallState() {
        return callState;
    }

    /** Null when no call is going on. */
    public synchronized EMCallSession getCurrentCallSession() {
        return session;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    /** Remote side: fromUser video-calls this client with ext; sends the incoming-call broadcast. */
    public void ringIncoming(String fromUser, String ext) {
        synchronized (this) {
            session = new EMCallSession(ext);
        }
        changeState(CallState.CONNECTING, CallError.ERROR_NONE);
        Context context = EMClient.getInstance().getContext();
        context.sendBroadcast(new Intent(INCOMING_CALL_ACTION).putExtra("from", fromUser).putExtra("type", "video"));
    }

    /** Remote side: the caller hangs up (before or after the answer). */
    public void remoteHangup() {
        disconnect(CallError.ERROR_NONE);
    }

    public void answerCall() throws HyphenateException {
        checkState(CallState.CONNECTING);
        changeState(CallState.CONNECTED, CallError.ERROR_NONE);
        changeState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void endCall() throws HyphenateException {
        checkInCall();
        disconnect(CallError.ERROR_NONE);
    }

    public void pauseVideoTransfer() throws HyphenateException {
        checkInCall();
    }

    public void resumeVideoTransfer() throws HyphenateException {
        checkInCall();
    }

    public void setSurfaceView(EMCallSurfaceView localSurface, EMCallSurfaceView oppositeSurface) {
        // no video to render
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    public void setCameraDataProcessor(EMCameraDataProcessor processor) {
        // no camera, so no frames to process
    }

    private synchronized void checkState(CallState expected) throws HyphenateException {
        if (session == null || callState != expected) {
            throw new HyphenateException("call state is " + callState);
        }
    }

    private synchronized void checkInCall() throws HyphenateException {
        if (session == null) {
            throw new HyphenateException("no call");
        }
    }

    private void disconnect(CallError error) {
        synchronized (this) {
            if (session == null) {
                return;
            }
            session = null;
        }
        changeState(CallState.DISCONNECTED, error);
    }

    private void changeState(CallState state, CallError error) {
        synchronized (this) {
            callState = state;
        }
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
