package com.q1.common.http.helper;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.log.Logger;
import com.q1.common.util.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP requests over HttpURLConnection; call it off the main thread.
 * Methods: "get" (params in the query string), "post" (form body), "postJson" (params as a JSON
 * object body).
 */
public class HttpHelper {
    private static final int TIMEOUT = 15000;

    private static volatile HttpHelper sInstance;

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        if (sInstance == null) {
            synchronized (HttpHelper.class) {
                if (sInstance == null) {
                    sInstance = new HttpHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Never throws: a failed connection gives code -1 and the error message as the body; an
     * error status gives that status and the error body.
     */
    public HttpResponse request(String url, Map<String, Object> params, String method) {
        HttpURLConnection conn = null;
        try {
            String body = null;
            String contentType = null;
            String requestUrl = url;
            if ("postJson".equalsIgnoreCase(method)) {
                body = GsonUtils.toJson(params);
                contentType = "application/json; charset=utf-8";
            } else if ("post".equalsIgnoreCase(method)) {
                body = formEncode(params);
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
            } else if ("get".equalsIgnoreCase(method)) {
                String query = formEncode(params);
                if (!query.isEmpty()) {
                    requestUrl = url + (url.contains("?") ? "&" : "?") + query;
                }
            } else {
                throw new IllegalArgumentException("unknown method: " + method);
            }
            Logger.d("request " + method + " " + requestUrl + (body != null ? " body: " + body : ""));

            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            } else {
                conn.setRequestMethod("GET");
            }

            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : readAll(in);
            Logger.d("response " + code + " " + requestUrl + ": " + text);
            return new HttpResponse(code, text);
        } catch (Exception e) {
            Logger.e("request failed " + url + ": " + e);
            return new HttpResponse(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String formEncode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
