package com.q1.sdk.constant;

import android.Manifest;

/**
 * 通用常量
 */
public class CommConstants {

    /**
     * 相机权限
     */
    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};

    /**
     * 存储权限（与 Q1PlatformSDK.requestSdcardPermissionIfNeed 申请的一致）
     */
    public static final String[] PERMISSIONS_ARR_SDCARD = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 通知权限（按系统通知开关判断，见 PermissionManagerImpl）
     */
    public static final String[] PERMISSIONS_ARR_NOTIFICATION = {Manifest.permission.ACCESS_NOTIFICATION_POLICY};
}
