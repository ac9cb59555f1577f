package com.q1.sdk.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log. Levels follow the config's sdkLogLevel: 1 v, 2 d, 3 i, 4 w, 5 e, 6 and above
 * off. A line at or above the level goes to logcat and, once init has named a cache file, is
 * appended to that file too.
 */
public class Q1LogUtils {
    private static final String TAG = "Q1SDK";
    private static final int LEVEL_D = 2;
    private static final int LEVEL_W = 4;
    private static final int LEVEL_E = 5;

    // Before init everything is printed, and nothing is written to a file.
    private static volatile int sLevel = 1;
    private static volatile String sCachePath;

    /**
     * A null cachePath keeps output on logcat only. A level of 6 or more silences logcat and file
     * alike, since even e needs sLevel <= 5.
     */
    public static void init(int level, String cachePath) {
        sLevel = level;
        sCachePath = cachePath;
    }

    public static void d(String msg) {
        // A smaller sLevel means more output. With level 3, d is dropped while w and e pass.
        if (sLevel <= LEVEL_D) {
            Log.d(TAG, String.valueOf(msg));
            write("D", msg);
        }
    }

    public static void w(String msg) {
        if (sLevel <= LEVEL_W) {
            Log.w(TAG, String.valueOf(msg));
            write("W", msg);
        }
    }

    public static void e(String msg) {
        if (sLevel <= LEVEL_E) {
            Log.e(TAG, String.valueOf(msg));
            write("E", msg);
        }
    }

    public static void e(Throwable throwable) {
        // Logs the full stack trace at error level, so it is subject to the same level check as
        // e(String).
        e(Log.getStackTraceString(throwable));
    }

    /**
     * Synchronized so that lines from several threads are appended whole and one after another.
     * The path is read once, so the null check and the write use the same value.
     */
    private static synchronized void write(String level, String msg) {
        String path = sCachePath;
        if (path == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The file is opened in append mode for each line. An IOException goes to logcat only and
        // never reaches the caller.
        try (PrintWriter out = new PrintWriter(new FileWriter(path, true))) {
            out.println(time + " " + level + "/" + TAG + ": " + msg);
        } catch (IOException e) {
            Log.w(TAG, "log cache write failed: " + e.getMessage());
        }
    }
}
