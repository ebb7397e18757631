package com.galnovik.bttenlibrary.base.permission.callback;

import android.support.annotation.NonNull;

public interface OnPermissionCallback {
    /**
     * The requested permissions were granted
     */
    void onPermissionGranted(@NonNull String[] permissionName);

    /**
     * No permission request is needed
     */
    void onNoPermissionNeeded();

    /**
     * The requested permissions were declined
     */
    void onPermissionDeclined(@NonNull String[] permissionName);

    /**
     * Unlike the granted and declined callbacks above, these three report one permission name per
     * call, not an array.
     */
    void onPermissionPreGranted(@NonNull String permissionsName);

    void onPermissionNeedExplanation(@NonNull String permissionName);

    void onPermissionReallyDeclined(@NonNull String permissionName);
}
