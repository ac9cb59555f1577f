package com.sdk.utils;

import android.content.Context;

/**
 * 资源工具：这个游戏不按名字查资源，init 只在 debug 时打印初始化信息
 */
public class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    /**
     * @param debug 为 true 时打印初始化信息
     */
    public static void init(Context context, boolean debug) {
        // Without debug, init has no effect at all.
        if (debug) {
            MyLogUtils.i(TAG, "init package:" + context.getPackageName());
        }
    }
}
