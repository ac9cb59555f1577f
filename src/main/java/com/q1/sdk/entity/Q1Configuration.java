package com.q1.sdk.entity;

import android.text.TextUtils;

import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.utils.Q1MetaUtils;

/**
 * 由服务端配置（域名）推出的运行时地址
 */
public class Q1Configuration {

    /**
     * 数数上报地址：有配置域名时为该域名下的 ta 主机，否则用 AndroidManifest 中的 Q1_THINKING_URL
     */
    public String getThinkUrl() {
        String domain = ObjectPoolController.getConfigService().getDomain();
        if (TextUtils.isEmpty(domain)) {
            return Q1MetaUtils.thinkingServerUrl();
        }
        return "https://ta." + domain;
    }
}
