/*
 * Reads a JSON file from the app's assets into a fastjson object.
 */
package com.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 读取 assets 下的 json 文件，读取失败返回 null
     */
    public static JSONObject getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies 1024 bytes at a time until the end of the stream, then decodes the whole
            // buffer once as UTF-8, so multibyte characters split across chunks stay intact.
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            return JSONObject.parseObject(bos.toString("UTF-8"));
        } catch (IOException e) {
            MyLogUtils.e(TAG, "getJson " + fileName + ":" + Log.getStackTraceString(e));
            // Only IOException is caught; a missing asset lands here and gives null.
            return null;
        }
    }
}
