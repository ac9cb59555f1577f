package com.q1.common.log;

import android.util.Log;

/**
 * Receives the library's log lines. The default prints them to logcat when the priority reaches
 * the level given to AndroidLibrary; override a method to send the lines elsewhere.
 */
public class DefaultCallback {

    /**
     * An override replaces this level check, so it gets every line unless it calls super.
     */
    public void d(String tag, String msg) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public void i(String tag, String msg) {
        if (Logger.isLoggable(Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    public void w(String tag, String msg) {
        if (Logger.isLoggable(Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    public void e(String tag, String msg) {
        if (Logger.isLoggable(Log.ERROR)) {
            Log.e(tag, msg);
        }
    }
}
