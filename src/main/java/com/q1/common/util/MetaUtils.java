package com.q1.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data (the manifest's &lt;meta-data&gt; entries). The bundle is
 * fetched from the PackageManager on every call, so changes to it show at once. aapt stores a
 * numeric value as an Integer: getInt reads those, getString reads any value as text.
 */
public class MetaUtils {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept, so the static field does not hold an Activity. The
        // fallback covers a null application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Object get(String key) {
        if (sContext == null) {
            // Fails loudly before init instead of quietly returning defaults.
            throw new IllegalStateException("MetaUtils.init has not been called");
        }
        try {
            Bundle metaData = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up, and the key is then treated as absent.
            return null;
        }
    }

    /**
     * The value when it is an integer, else 0.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        Object value = get(key);
        // Only an Integer is returned. A Float, Boolean or String value gives defValue and is not
        // converted.
        return value instanceof Integer ? (Integer) value : defValue;
    }

    /**
     * The value as text, or null when the key is absent.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        Object value = get(key);
        // Any type is turned into text, so an integer 100 gives "100".
        return value == null ? defValue : String.valueOf(value);
    }
}
