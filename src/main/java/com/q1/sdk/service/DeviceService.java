package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

/**
 * SDK 需要使用到设备信息的服务。
 */
public interface DeviceService {
    /**
     * 获取 androidId 信息
     *
     * @return androidId
     */
    String getAndroidId();

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    String getAppVersion();

    /**
     * 获取 imei 信息。
     *
     * @return imei
     */
    String getImei();

    /**
     * 获取 IP 地址
     *
     * @param useIPv4 ipv4
     * @return IP 地址
     */
    String getIpAddress(boolean useIPv4);

    /**
     * 获取 Mac 地址。
     *
     * @return Mac 地址
     */
    String getLocalMac();

    /**
     * 获取 oaid
     *
     * @param callback callback
     */
    void getOaidAsyc(InnerCallback<String> callback);

    /**
     * 获取设备的手机号信息。
     *
     * @return 手机号码
     */
    String getPhoneNumber();

    /**
     * 获取 SDK 版本号
     *
     * @return 版本号
     */
    String getSdkVersion();

    /**
     * 初始化上报参数
     */
    void initRePortParameters();

    /**
     * Answers from the emulator state that the core holds; initRePortParameters asks the core to
     * compute it.
     */
    boolean isSimulator();
}
