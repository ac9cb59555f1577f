/*
 * Blocking HTTP client over HttpURLConnection that never throws to its callers. request and upload
 * build a URL or body plus a content type; send makes the one connection and reads the reply;
 * failed turns any exception into a response with code -1. request picks by method name: get
 * appends form-encoded params to the query, post sends them as a form body, and postJson sends
 * them as JSON through GsonUtils. upload assembles a multipart body in memory before sending it.
 * The shared instance holds no mutable state, and each call uses its own connection.
 */
package com.q1.common.http.helper;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.log.Logger;
import com.q1.common.util.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking HTTP requests over HttpURLConnection; call it off the main thread.
 * Methods: "get" (params in the query string), "post" (form body), "postJson" (params as a JSON
 * object body); upload sends a file as multipart/form-data.
 */
public class HttpHelper {
    /**
     * In milliseconds: 15 seconds for connecting and 15 seconds for each read.
     */
    private static final int TIMEOUT = 15000;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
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
                // A map that is empty or holds only nulls leaves the URL unchanged. Otherwise '&'
                // is used when the URL already has a query; for example, "a?x=1" plus y=2 becomes
                // "a?x=1&y=2".
                if (!query.isEmpty()) {
                    requestUrl = url + (url.contains("?") ? "&" : "?") + query;
                }
            } else {
                // This is caught below, so an unknown method also comes back as a -1 response.
                throw new IllegalArgumentException("unknown method: " + method);
            }
            Logger.d("request " + method + " " + requestUrl + (body != null ? " body: " + body : ""));
            // A null body makes send use GET; post always passes a body, even an empty string, so
            // it stays a POST.
            return send(requestUrl, contentType, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // The url as given, without the appended query, goes into the log.
            return failed(url, e);
        }
    }

    /**
     * POSTs multipart/form-data: the fields that are not null, then the file under fileField.
     * Never throws, as request.
     */
    public HttpResponse upload(String url, Map<String, Object> fields, String fileField, File file) {
        // The random boundary makes it very unlikely that the separator appears inside a field or
        // the file.
        String boundary = "----q1" + UUID.randomUUID().toString().replace("-", "");
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                // Null fields are skipped, as in formEncode; other values are written through
                // their toString.
                if (entry.getValue() == null) {
                    continue;
                }
                body.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                    + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // The whole file is read into memory, and readAll closes the file stream.
            body.write(readAll(new FileInputStream(file)));
            // The closing delimiter ends with "--", which marks the end of the multipart body.
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            Logger.d("request upload " + url + " file: " + file);
            return send(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        } catch (Exception e) {
            return failed(url, e);
        }
    }

    /**
     * GET when body is null, else POST of the body with that content type.
     */
    private HttpResponse send(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Fixed-length streaming sends Content-Length and stops the connection from
                // buffering the body a second time.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            } else {
                conn.setRequestMethod("GET");
            }

            int code = conn.getResponseCode();
            // For status 400 and above, the body is on the error stream, where getInputStream
            // would throw; a null stream gives an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            Logger.d("response " + code + " " + url + ": " + text);
            return new HttpResponse(code, text);
        } finally {
            // disconnect runs even when reading throws, and the exception then reaches the catch
            // in request or upload.
            conn.disconnect();
        }
    }

    private static HttpResponse failed(String url, Exception e) {
        Logger.e("request failed " + url + ": " + e);
        // String.valueOf turns a null message into the text "null", so the body of a failed
        // response is never null.
        return new HttpResponse(-1, String.valueOf(e.getMessage()));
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
            // The separator goes before every pair except the first, so skipped null values leave
            // no doubled '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes '+'; for example, "a b" becomes
            // "a+b".
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the stream to its end and closes it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        // try-with-resources closes the given stream even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
