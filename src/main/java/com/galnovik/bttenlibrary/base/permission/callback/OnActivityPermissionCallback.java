/*
 * Receives the system's permission result: a request code plus parallel arrays of permissions and
 * grant results.
 */
package com.galnovik.bttenlibrary.base.permission.callback;

import android.support.annotation.NonNull;

public interface OnActivityPermissionCallback {
    /**
     * Callback from the system
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
