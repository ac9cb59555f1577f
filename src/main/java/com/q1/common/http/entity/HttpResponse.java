package com.q1.common.http.entity;

/**
 * Result of one HTTP request: the status code (-1 when no answer came back) and the body text.
 */
public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The whole body goes into the text, so large answers make long log lines.
        return "HttpResponse{code=" + code + ", body=" + body + "}";
    }
}
