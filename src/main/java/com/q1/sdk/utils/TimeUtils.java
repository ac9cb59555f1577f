package com.q1.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Unix time in whole seconds.
     */
    public static long getNowTimeStamp() {
        // Integer division truncates. For example, 1234567 ms gives 1234.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String currentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
