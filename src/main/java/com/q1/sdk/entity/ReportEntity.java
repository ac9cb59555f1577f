package com.q1.sdk.entity;

/**
 * 日志上报接口的返回：code 为 1 表示成功
 */
public class ReportEntity {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
