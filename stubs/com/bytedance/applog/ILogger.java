// Stand-in for the Toutiao (ByteDance) AppLog SDK's logger hook: the app passes one in to see the SDK's log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
