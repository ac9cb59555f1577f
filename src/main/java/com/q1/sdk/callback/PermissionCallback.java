/*
 * Single-permission form of InnerPermissionCallback: each method receives the one permission name
 * it concerns.
 */
package com.q1.sdk.callback;

/**
 * 单个权限申请的结果回调（提供给游戏层）
 */
public interface PermissionCallback {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    /**
     * 拒绝且不再询问
     */
    void onPermissionDeniedPermanently(String permission);
}
