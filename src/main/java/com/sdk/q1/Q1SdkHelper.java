/*
 * Starts the q1 SDK with one process-wide SdkConfig and reports user events to it. The static
 * initializer sets the config's callback before any init can run. Every Q1PlatformSDK.init call
 * then receives that same config object.
 */
package com.sdk.q1;

import android.app.Activity;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.SdkConfig;
import com.sdk.utils.MyLogUtils;

/**
 * q1 SDK：启动与用户事件上报
 */
public class Q1SdkHelper {
    private static final String TAG = "Q1SdkHelper";

    /**
     * 游戏的 SDK 配置，整个进程一份：SDK 首次启动时会按 AndroidManifest 的 Q1_ENVIRONMENT 改写其环境，
     * Activity 重建后再次启动时沿用
     */
    private static final SdkConfig sConfig = new SdkConfig();

    static {
        // The callback only logs the agreement result and the image-upload result; nothing else
        // here reacts to them.
        sConfig.setCallback(new Q1Callback() {
            @Override
            public void onAgreeResult(boolean agree) {
                MyLogUtils.i(TAG, "onAgreeResult:" + agree);
            }

            @Override
            public void onUpLoadImageResult(int code, String message, String url) {
                MyLogUtils.i(TAG, "onUpLoadImageResult:" + code + " " + message + " " + url);
            }
        });
    }

    /**
     * 由平台的 onCreate 调用，启动 q1 SDK
     */
    public static void init(Activity activity) {
        Q1PlatformSDK.init(activity, sConfig);
    }

    /**
     * 上报用户事件，extra 格式为 "key1=value1;key2=value2;"
     */
    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName,
                                      int roleLevel, String action, String extra) {
        // Each argument goes to the builder unchanged; extra keeps its "key1=value1;" text form.
        EventParams params = new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .action(action)
                .extra(extra)
                .build();
        Q1PlatformSDK.trackUserEvent(params);
    }
}
