/*
 * Gates Advertiser's pause and resume calls behind a one-time flag held by a lazily created
 * singleton. Calls made before initToutiao are dropped, not queued.
 */
package com.q1.sdk;

/**
 * 把页面的 onPause/onResume 交给广告平台（头条 AppLog 等）。
 * 只在同意隐私政策、第三方 SDK 启动（initToutiao）之后才转发，之前的页面事件不上报。
 */
public class ToutiaoHelper {

    private static volatile ToutiaoHelper sInstance;

    /**
     * Volatile so that a flag set on one thread is seen by onPause and onResume on another. It is
     * never cleared, so forwarding stays on once enabled.
     */
    private volatile boolean mInit;

    private ToutiaoHelper() {
    }

    public static ToutiaoHelper getInstance() {
        // Double-checked locking: the volatile field means other threads only see a fully built
        // instance, and the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (ToutiaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new ToutiaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 第三方 SDK 启动时调用；此时游戏页面已在前台，补一次 onResume
     */
    public void initToutiao() {
        if (mInit) {
            return;
        }
        mInit = true;
        Advertiser.getInstance().onResume();
    }

    public void onPause() {
        if (!mInit) {
            return;
        }
        Advertiser.getInstance().onPause();
    }

    public void onResume() {
        if (!mInit) {
            return;
        }
        Advertiser.getInstance().onResume();
    }
}
