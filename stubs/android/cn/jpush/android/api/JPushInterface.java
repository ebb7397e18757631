// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service here; it only keeps
// whether push was stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile boolean pushStopped;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }
}
