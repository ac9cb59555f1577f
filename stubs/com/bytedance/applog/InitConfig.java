// Stand-in for the Toutiao (ByteDance) AppLog SDK's start-up settings; it only holds what the app sets.
package com.bytedance.applog;

public class InitConfig {
    public final String aid;
    public final String channel;
    public int uriConfig;
    public ILogger logger;
    public boolean enablePlay;
    public boolean abEnable;
    public boolean autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
