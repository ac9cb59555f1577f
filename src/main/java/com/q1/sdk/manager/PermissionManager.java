/*
 * Contract for runtime permissions. requestPermissions reports its outcome through
 * InnerPermissionCallback, hasPermission checks an array of permissions, and the host forwards the
 * system permission-result and activity-result callbacks to it.
 */
package com.q1.sdk.manager;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.q1.sdk.callback.InnerPermissionCallback;

/**
 *   动态权限接口
 */
public interface PermissionManager {
    /**
     * 请求权限
     */
    public void requestPermissions(String[] permissions, InnerPermissionCallback callback);

    /**
     *  判断是否有权限进行操作
     **/
    public boolean hasPermission(String[] permissions);

    /**
     * 权限申请后回传
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * Receives the host Activity's onActivityResult arguments unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
