package com.sdk.utils;

import android.app.Activity;

/**
 * 平台 SDK 的主界面登记：这个渠道不需要主界面，init 什么也不做
 */
public class SdkHelpUtils {

    /**
     * 在 Activity 构造时调用，此时还不能使用它的 Context
     */
    public static void init(Activity activity) {
    }
}
