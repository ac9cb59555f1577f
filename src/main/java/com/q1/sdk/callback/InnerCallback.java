package com.q1.sdk.callback;

/**
 * SDK 内部异步结果回调（网络请求、OAID 等）
 *
 * @param <T> 成功时返回的数据类型
 */
public interface InnerCallback<T> {

    /**
     * Success carries a message too. DefaultLoginCallback does not use it.
     */
    void onSuccess(T data, String message);

    void onFailure(int code, String message);
}
