package com.sdk.utils;

import android.content.Context;

/**
 * 资源工具：保存应用 Context
 */
public class ResourceUtils {
    private static final String TAG = "ResourceUtils";
    private static Context sContext;

    /**
     * @param debug 为 true 时打印初始化信息
     */
    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
        if (debug) {
            MyLogUtils.i(TAG, "init package:" + context.getPackageName());
        }
    }
}
