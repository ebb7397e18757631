// Local stand-in for the Hyphenate (EaseMob) SDK: text body; toString() is txt:"<text>".
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
