/*
 * Logs a loading milestone, then reports it as a user event whose key is "progress_" plus the step
 * name and whose payload is "v=" plus its number.
 */
package demo.utils;

import android.util.Log;

import com.sdk.q1.Q1SdkHelper;

import demo.utils.report.LoadReport;

/**
 * 上报接口
 */
public class ProgressUploadUtils {

    public static void upload(LoadReport report) {
        upload("progress_" + report.name, report.value);
    }

    public static void upload(String key, int value) {
        Log.d("upload", key + "++++++上报进度:" + value);
        Q1SdkHelper.trackUserEvent(0, "0", "0", null, 0, key, "v=" + value);
    }
}
