/*
 * Posts a log text as the form field log to a url set at runtime, synchronously on the calling
 * thread.
 */
package com.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 错误日志上报：以表单 log=... POST 到错误日志地址
 */
public class UploadLogUtils {
    private static final String TAG = "UploadLogUtils";
    /**
     * volatile, so a url set on one thread is seen by the crash handler's upload thread.
     */
    private static volatile String errLogUrl;

    public static void setErrLogUrl(String url) {
        errLogUrl = url;
    }

    /**
     * 在调用线程上同步上报，返回是否成功（http 200）；未设置地址时不上报
     */
    public static boolean upload(String log) {
        // Read once into a local, so one upload uses a single url even if the url is changed
        // meanwhile.
        String url = errLogUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The text is URL-encoded as UTF-8; for example, "a b" is sent as log=a+b.
            byte[] body = ("log=" + URLEncoder.encode(log, "UTF-8")).getBytes("UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            // Only 200 counts as success; any other code returns false without throwing.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.e(TAG, "upload failed:" + url, e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
