// Local stand-in for the Hyphenate (EaseMob) SDK: keeps conversations in memory. sendMessage files
// the message under its receiver and reports the result through the message's status callback;
// receiveMessage is the remote side, for tests to deliver a message from another user.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        message.setFrom(me);
        if (TextUtils.isEmpty(message.getTo())) {
            message.setSendResult(2, "no receiver");
            return;
        }
        conversation(message.getTo()).addMessage(message, false);
        if (me == null) {
            message.setSendResult(3, "not logged in");
        } else {
            message.setSendResult(0, null);
        }
    }

    /** Delivers a message from message.getFrom() to this client, on the calling thread. */
    public void receiveMessage(EMMessage message) {
        conversation(message.getFrom()).addMessage(message, true);
        List<EMMessage> list = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(list);
            } else {
                listener.onMessageReceived(list);
            }
        }
    }

    /** Files a message in the conversation with its receiver without sending it (a local record). */
    public void saveMessage(EMMessage message) {
        conversation(message.getTo()).addMessage(message, false);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Null until a message is sent to or received from username. */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    private synchronized EMConversation conversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
