/*
 * Filters log lines by a global level, writes the remaining ones to Logcat, and hands each written
 * line to an optional callback. init sets both the level and the callback; until it runs, every
 * level is written and nothing is forwarded.
 */
package com.sdk.utils;

import android.util.Log;

/**
 * 日志：按级别输出到 Logcat，并转发给 init 时设置的回调。
 */
public class MyLogUtils {
    /**
     * Levels rise with severity, and a message is written when sLevel is at most its level. With
     * sLevel 2, d is dropped while i and e pass; with 3 only e passes, and 4 or more silences all
     * three.
     */
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int ERROR = 3;

    private static final String TAG = "MyLogUtils";
    //低于该级别的日志不输出，0 表示全部输出
    private static int sLevel = 0;
    private static LogCallBack sLogCallBack;

    public interface LogCallBack {
        void onLog(String TAG, int level, String msg);
    }

    public static void init(int level, LogCallBack logCallBack) {
        sLevel = level;
        sLogCallBack = logCallBack;
    }

    /**
     * @param format String.format 格式，如 "requestUrl:%s"
     */
    public static void d(String format, Object... args) {
        if (sLevel > DEBUG) {
            return;
        }
        // Without args the text is used as is, so a message containing % is not formatted; with
        // args, String.format applies.
        String msg = args.length == 0 ? format : String.format(format, args);
        // Debug lines always use this class's own tag, unlike i and e, which take the caller's
        // tag.
        Log.d(TAG, msg);
        callBack(TAG, DEBUG, msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel > INFO) {
            return;
        }
        Log.i(tag, msg);
        callBack(tag, INFO, msg);
    }

    public static void e(String tag, String msg) {
        if (sLevel > ERROR) {
            return;
        }
        Log.e(tag, msg);
        callBack(tag, ERROR, msg);
    }

    private static void callBack(String tag, int level, String msg) {
        if (sLogCallBack != null) {
            sLogCallBack.onLog(tag, level, msg);
        }
    }
}
