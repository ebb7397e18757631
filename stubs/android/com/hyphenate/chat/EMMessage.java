// Local stand-in for the Hyphenate (EaseMob) SDK: a chat message (text or command) with ext
// attributes. The send result reaches the status callback on a background thread, also when the
// callback is set after sendMessage.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, CMD
    }

    private final Type type;
    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private final long msgTime = System.currentTimeMillis();
    private EMCallBack callback;
    private boolean sent;
    private int errorCode;
    private String errorText;

    private EMMessage(Type type) {
        this.type = type;
        from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT);
        message.setTo(to);
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /**
     * Only boolean attributes can be set in this stub, so getStringAttribute always returns its
     * default; the SDK also stores string, int, long and JSON values.
     */
    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
        if (sent) {
            report();
        }
    }

    /** errorCode 0 is success. */
    synchronized void setSendResult(int errorCode, String errorText) {
        this.errorCode = errorCode;
        this.errorText = errorText;
        sent = true;
        if (callback != null) {
            report();
        }
    }

    private void report() {
        final EMCallBack cb = callback;
        final int code = errorCode;
        final String text = errorText;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, text);
                }
            }
        }).start();
    }
}
