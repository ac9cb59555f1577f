package com.q1.sdk.manager;

/**
 *   在线时长上报
 */
public interface OnlineTimeManager {


    /**
     *   在前台时启动
     **/
    void onResume();

    /**
     *   不在前台，被隐藏
     **/
    void onPause();

    /**
     * 上传整理在线时长
     */
    void reportOnlineTimeInternal();

}
