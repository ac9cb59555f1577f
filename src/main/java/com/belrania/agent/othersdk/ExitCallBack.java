package com.belrania.agent.othersdk;

/**
 * 退出框的结果：isQuit 为 true 表示玩家确认退出。
 */
public interface ExitCallBack {
    /**
     * false means the player closed the box without quitting.
     */
    void callback(boolean isQuit);
}
