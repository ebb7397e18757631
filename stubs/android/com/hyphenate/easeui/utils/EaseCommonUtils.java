// Local stand-in for the Hyphenate (EaseMob) EaseUI kit: the short text shown for a message
// (its text for a text message; command messages have none).
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.TXT) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "";
    }
}
