package com.q1.sdk.callback;

/**
 * 游戏层实现的回调，随 SdkConfig 传入 SDK，由 CallbackManager 分发
 */
public interface Q1Callback {

    /**
     * 隐私协议结果
     *
     * @param agree true 已同意，false 拒绝
     */
    void onAgreeResult(boolean agree);

    /**
     * 图片上传结果
     *
     * @param code    0 成功；5 取消；6 没有存储权限；7 没有相机权限；其他为失败码
     * @param message 说明
     * @param url     上传成功后图片的地址，失败时为 null
     */
    void onUpLoadImageResult(int code, String message, String url);
}
