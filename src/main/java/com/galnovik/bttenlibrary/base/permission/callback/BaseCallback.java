/*
 * Callbacks for a permission-request flow: continuing or skipping after a named permission,
 * getting its grant result, and changing the status bar color.
 */
package com.galnovik.bttenlibrary.base.permission.callback;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public interface BaseCallback {
    /**
     * 权限申请后的下一步操作
     */
    void onNext(@NonNull String permissionName);

    /**
     * 跳过权限申请的回调
     */
    void onSkip(@NonNull String permissionName);

    /**
     * 权限申请结果回调
     */
    void onPermissionRequest(@NonNull String permissionName, boolean ok);

    /**
     * 状态栏颜色变化
     */
    void onStatusBarColorChange(@ColorInt int color);
}
