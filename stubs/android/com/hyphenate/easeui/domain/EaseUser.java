// Local stand-in for the Hyphenate (EaseMob) EaseUI kit: a chat user's profile; the callers read
// only its avatar URL.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private String avatar;

    public EaseUser(String username) {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
