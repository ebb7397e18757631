// Local stand-in for the Hyphenate (EaseMob) SDK: video call helper. This stand-in carries no video,
// so no recording is ever running.
package com.hyphenate.chat;

public class EMVideoCallHelper {

    EMVideoCallHelper() {
    }

    public void stopVideoRecord() {
    }
}
