package com.belrania.agent.aidl;

/**
 * 渠道启动回调：code 为 0 表示启动完成，hasExitBox 表示渠道是否自带退出框。
 */
public interface CallBackListener {
    /**
     * Only code 0 means the launch completed.
     */
    void callback(int code, boolean hasExitBox);
}
