/*
 * Stores strings, ints and booleans in one private SharedPreferences file, looked up on each call
 * from the context saved by init. Reads return the caller's default, or the fixed per-type
 * default, when a key is absent. Writes go through apply, so memory is updated at once and disk is
 * written later, and the result of a write is never reported.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage over one SharedPreferences file of the application. Call init first.
 * Defaults when a key is absent: "" for strings, -1 for ints, false for booleans.
 */
public class SpUtils {
    private static final String SP_NAME = "q1_common_sp";

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context when one exists, so the static field does not keep an
        // Activity alive.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences sp() {
        if (sContext == null) {
            // Fails fast with a message naming init, instead of a NullPointerException further in.
            throw new IllegalStateException("SpUtils.init has not been called");
        }
        return sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        // A key that was written with another type throws ClassCastException here instead of
        // returning the default.
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A -1 return cannot tell an absent key from a stored -1; pass an explicit default when
        // that difference matters.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
