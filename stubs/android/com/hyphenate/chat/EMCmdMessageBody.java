// Local stand-in for the Hyphenate (EaseMob) SDK: command body; toString() is cmd:"<action>",
// which the callers strip back to the action.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
