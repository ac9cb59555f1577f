/*
 * Contract for device identifiers and checks; Q1AESHelper.getKey derives its AES key from getUuid.
 */
package com.q1.sdk.manager;

/**
 * 设备信息接口
 */
public interface DeviceManager {

    public String  getUuid();
    public String  getImei();

    /**
     *   同步方法
     **/
    public String  getOaidSync();

    public String  getOldUuid();

    public boolean isSimulator();

    void exit();
}
