// Local stand-in for the Hyphenate (EaseMob) SDK: the current call; ext is the caller's extension
// text (the order id in this app).
package com.hyphenate.chat;

public class EMCallSession {

    private final String ext;

    EMCallSession(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }
}
