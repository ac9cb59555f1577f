/*
 * Reads single-line settings from the APK assets. getAssetsLine does the work, and
 * getPublisherStringContent applies it to publisher.txt through the global application context.
 */
package com.belrania.agent.tools;

import android.content.Context;

import com.belrania.agent.sdk.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 里的渠道文件
 */
public class FilesTool {

    /**
     * 发布者标识：assets/publisher.txt 的第一行
     */
    public static String getPublisherStringContent() {
        return getAssetsLine(MyApplication.context, "publisher.txt");
    }

    /**
     * First line of an asset file, trimmed; "" when the file is missing or empty.
     */
    public static String getAssetsLine(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line = reader.readLine();
            // Only the first line counts, trimmed; an empty file gives "", the same as a missing
            // one.
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            MLog.e("FilesTool", "read " + fileName + " failed: " + e);
            return "";
        } finally {
            // The reader is closed on every path, and a failed close is ignored because the result
            // is already decided.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
