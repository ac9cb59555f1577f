/*
 * Sends each log line to every callback registered under a tag, passing the tag along with the
 * message. The callbacks decide whether to print by asking isLoggable against the level set with
 * setLevel. Registration and dispatch share one map guarded by its own lock. Each dispatch walks a
 * snapshot of that map, so a callback can register another callback without breaking the loop.
 */
package com.q1.common.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The library's log: every line goes to each registered callback under the callback's tag.
 */
public class Logger {
    /**
     * Insertion order is kept, so callbacks run in the order their tags were first added;
     * replacing a callback under an existing tag keeps that tag's place.
     */
    private static final Map<String, DefaultCallback> sCallbacks = new LinkedHashMap<>();
    /**
     * Starts at VERBOSE so every priority passes until setLevel raises it; it is volatile so other
     * threads see a change without locking.
     */
    private static volatile int sLevel = android.util.Log.VERBOSE;

    /**
     * Registers a callback under a tag; a second callback with the same tag replaces the first.
     */
    public static void addCallback(String tag, DefaultCallback callback) {
        synchronized (sCallbacks) {
            sCallbacks.put(tag, callback);
        }
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    /**
     * Android's priority constants are ordered, so with the level at WARN both WARN and ERROR pass
     * and DEBUG does not.
     */
    public static boolean isLoggable(int priority) {
        return priority >= sLevel;
    }

    public static void d(String msg) {
        for (Map.Entry<String, DefaultCallback> entry : callbacks().entrySet()) {
            entry.getValue().d(entry.getKey(), msg);
        }
    }

    public static void i(String msg) {
        for (Map.Entry<String, DefaultCallback> entry : callbacks().entrySet()) {
            entry.getValue().i(entry.getKey(), msg);
        }
    }

    public static void w(String msg) {
        for (Map.Entry<String, DefaultCallback> entry : callbacks().entrySet()) {
            entry.getValue().w(entry.getKey(), msg);
        }
    }

    public static void e(String msg) {
        for (Map.Entry<String, DefaultCallback> entry : callbacks().entrySet()) {
            entry.getValue().e(entry.getKey(), msg);
        }
    }

    /**
     * The copy is taken under the lock, so the loops in d, i, w and e iterate without holding it,
     * and a concurrent addCallback cannot disturb them.
     */
    private static Map<String, DefaultCallback> callbacks() {
        synchronized (sCallbacks) {
            return new LinkedHashMap<>(sCallbacks);
        }
    }
}
