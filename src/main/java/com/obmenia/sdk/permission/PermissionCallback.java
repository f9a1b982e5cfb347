package com.obmenia.sdk.permission;

/**
 * Called once every permission checked by PermissionManager2 or PermissionManager is granted.
 */
public interface PermissionCallback {
    void onComplete();          // 所有权限都同意需要的回调
}
