// Local stand-in for the Hyphenate (EaseMob) SDK: the chat client. No chat server can be reached
// here, so login accepts any non-empty user and password and the session lives in memory.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private Context context;
    private volatile String currentUser;
    private EMChatManager chatManager = new EMChatManager();
    private EMCallManager callManager = new EMCallManager();

    public static EMClient getInstance() {
        return instance;
    }

    /** A new process starts with no session, conversations or call. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        currentUser = null;
        chatManager = new EMChatManager();
        callManager = new EMCallManager();
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    callback.onError(1, "invalid user name or password");
                    return;
                }
                currentUser = username;
                callback.onSuccess();
            }
        }).start();
    }

    /**
     * unbindToken is ignored and 0 is always returned, whereas the SDK's logout uses the flag to
     * unbind the device's push token and can return a nonzero error code.
     */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(final boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                logout(unbindToken);
                callback.onSuccess();
            }
        }).start();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMChatManager chatManager() {
        return chatManager;
    }

    public synchronized EMCallManager callManager() {
        return callManager;
    }

    synchronized Context getContext() {
        return context;
    }
}
