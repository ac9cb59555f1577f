package com.q1.sdk.report;

/**
 * 统计 SDK 初始化参数
 */
public class InitConfig {
    public String appId;
    public String serverUrl;
}
