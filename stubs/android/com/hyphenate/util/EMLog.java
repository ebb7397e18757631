// Local stand-in for the Hyphenate (EaseMob) SDK: its logger, written to the Android log here.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
