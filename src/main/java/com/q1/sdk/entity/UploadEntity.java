package com.q1.sdk.entity;

/**
 * 图片上传接口的返回：code 为 200 表示成功，result 为图片地址
 */
public class UploadEntity {

    private int code;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
