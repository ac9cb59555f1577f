package com.q1.sdk.callback;

/**
 * 对外接口（Q1SdkOpenApi）的结果回调
 *
 * @param <T> 成功时返回的数据类型
 */
public interface IQ1Callback<T> {

    /**
     * The success data is typed by T.
     */
    void onSuccess(T data);

    void onFailure(int code, String message);
}
