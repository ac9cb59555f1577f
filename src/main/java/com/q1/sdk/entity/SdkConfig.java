package com.q1.sdk.entity;

import com.q1.sdk.callback.Q1Callback;

/**
 * 游戏初始化 SDK 时传入的配置
 */
public class SdkConfig {

    /**
     * 环境: 4 调试, 3 审核, 2 SA, 1 EA, 0 正式（见 Router）；AndroidManifest 中的 Q1_ENVIRONMENT 优先
     */
    private int environment;

    /**
     * 游戏的回调
     */
    private Q1Callback callback;

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public Q1Callback getCallback() {
        return callback;
    }

    public void setCallback(Q1Callback callback) {
        this.callback = callback;
    }
}
