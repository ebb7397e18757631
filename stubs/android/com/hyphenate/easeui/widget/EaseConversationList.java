// Local stand-in for the Hyphenate (EaseMob) EaseUI kit: only the conversation-list helper hook
// that lets a list replace a conversation's digest text.
package com.hyphenate.easeui.widget;

import com.hyphenate.chat.EMMessage;

public class EaseConversationList {

    public interface EaseConversationListHelper {
        String onSetItemSecondaryText(EMMessage lastMessage);
    }
}
