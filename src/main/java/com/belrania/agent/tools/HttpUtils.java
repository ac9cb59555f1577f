package com.belrania.agent.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belrania.agent.aidl.MyRemoteService;
import com.belrania.agent.sdk.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 渠道的 HTTP 请求
 */
public class HttpUtils {
    /**
     * 15 s to connect and 15 s more to read, so one request can take about 30 s.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 提交话费充值：在子线程 POST param，服务器的回答作为支付结果(flag "pay")交给 MyRemoteService。
     * The answer's JSON fields become the result's extras; no answer is a failure (status "1").
     */
    public static void startPost(final String url, final String param, final String charset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle b = new Bundle();
                b.putString("flag", "pay");
                b.putString("chargetype", "phone");
                try {
                    // doPost returns "" on failure, which is not JSON and lands in the catch as
                    // status "1".
                    JSONObject jo = new JSONObject(doPost(url, param, charset));
                    Iterator<String> keys = jo.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every field is copied as a string; nested objects arrive as their JSON
                        // text.
                        b.putString(key, jo.optString(key));
                    }
                } catch (Exception e) {
                    MLog.e("HttpUtils", "charge failed: " + e);
                    b.putString("status", "1");
                    b.putString("msg", "charge failed");
                }
                // MyRemoteService reads flag "pay" and then status, chargetype, customorderid and
                // orderid from these extras.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MyApplication.context, MyRemoteService.class);
                        intent.putExtras(b);
                        MyApplication.context.startService(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * GET，返回响应内容；失败时返回 ""
     */
    public static String doGet(String url) {
        try {
            // Blocks the calling thread; callers must be off the main thread.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            return read(conn, "utf-8");
        } catch (IOException e) {
            MLog.e("HttpUtils", "GET " + url + " failed: " + e);
            return "";
        }
    }

    /**
     * POST 表单参数，返回响应内容；失败时返回 ""
     */
    public static String doPost(String url, String param, String charset) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The body is sent in charset; values from encode() are plain ASCII anyway.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream os = conn.getOutputStream();
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so the
            // call returns "".
            os.write(param.getBytes(charset));
            os.close();
            return read(conn, charset);
        } catch (IOException e) {
            MLog.e("HttpUtils", "POST " + url + " failed: " + e);
            return "";
        }
    }

    /**
     * URL-encodes a form value as UTF-8; null is sent as "".
     */
    public static String encode(String value) {
        try {
            // Spaces become "+", as form encoding expects.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A status other than 200 throws, so the callers see "".
     */
    private static String read(HttpURLConnection conn, String charset) throws IOException {
        try {
            // Any code other than 200, including 204 and redirects, counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded with the caller's charset, whatever charset the server declares.
            return out.toString(charset);
        } finally {
            conn.disconnect();
        }
    }
}
