/*
 * Stand-in for the NotchScreenTool library's ScreenUtil (com.smarx.notchlib.utils): the full screen
 * size in pixels.
 */
package com.smarx.notchlib.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /** {width, height} of the whole display, system bars included. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
