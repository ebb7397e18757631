// Local stand-in for the Hyphenate (EaseMob) SDK: the current call; ext is the caller's extension
// text (the order id in this app).
package com.hyphenate.chat;

public class EMCallSession {

    private final String remoteName;
    private final String ext;

    EMCallSession(String remoteName, String ext) {
        this.remoteName = remoteName;
        this.ext = ext;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getExt() {
        return ext;
    }
}
