/*
 * Exposes the configured log level and the track-log switch, with an init hook.
 */
package com.q1.sdk.manager;

/**
 *   可配置的属性、配置文件管理类
 */
public interface PropertiesManager {
    public void init();
    public int  getLogLevel();
    public boolean enableTrackLog();
}
