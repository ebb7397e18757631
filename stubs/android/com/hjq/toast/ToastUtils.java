// Stand-in for ToastUtils (com.hjq.toast.ToastUtils): a short Toast on the application context, needing no init.
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    public static void show(final CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Toast.makeText(application(), text, Toast.LENGTH_SHORT).show();
    }

    /** The running Application, from the framework's ActivityThread. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
