package com.sdk.utils;

import android.content.Context;

/**
 * 资源工具：保存应用 Context 与包名，供按名称查找资源
 */
public class ResourceUtils {
    private static Context sContext;
    private static String sPackageName;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
        sPackageName = context.getPackageName();
        sDebug = debug;
        if (debug) {
            MyLogUtils.i("ResourceUtils", "init package:" + sPackageName);
        }
    }
}
