/*
 * Passes privacy-consent and image-upload results on to the game's callback, logging each result
 * first so it is recorded even when no callback is set. The callback is looked up from the current
 * SDK config on every call, so a config set or replaced later is picked up. With no config or no
 * callback, the result is dropped silently.
 */
package com.q1.sdk.callback;

import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 把 SDK 内部结果转给游戏的 Q1Callback（Q1Sdk.sharedInstance().getConfig() 中保存的那个）
 */
public class CallbackManager {

    private static volatile CallbackManager sInstance;

    private CallbackManager() {
    }

    /**
     * Lazily created singleton using double-checked locking on a volatile field.
     */
    public static CallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 游戏未初始化 SDK 或未设置回调时返回 null
     */
    private Q1Callback getCallback() {
        SdkConfig config = Q1Sdk.sharedInstance().getConfig();
        if (config == null) {
            return null;
        }
        return config.getCallback();
    }

    public void onAgreeResult(boolean agree) {
        Q1LogUtils.d("onAgreeResult: " + agree);
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onAgreeResult(agree);
    }

    public void onUpLoadImageResult(int code, String message, String url) {
        Q1LogUtils.d("onUpLoadImageResult: " + code + ", " + message + ", " + url);
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onUpLoadImageResult(code, message, url);
    }
}
