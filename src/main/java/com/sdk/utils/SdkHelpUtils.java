package com.sdk.utils;

import android.app.Activity;

/**
 * 保存游戏主界面
 */
public class SdkHelpUtils {
    private static Activity sActivity;

    /**
     * 在 Activity 构造时调用，此时还不能使用它的 Context
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }
}
