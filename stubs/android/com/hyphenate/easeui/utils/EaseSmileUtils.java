// Local stand-in for the Hyphenate (EaseMob) EaseUI kit: turns text into a Spannable. The kit's
// emoji images are not part of this stand-in, so the text gets no image spans.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
