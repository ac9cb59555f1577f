/*
 * Gives the two outcomes of the channel privacy dialog, agreed or refused.
 */
package com.q1.sdk.callback;

/**
 * 渠道隐私协议弹窗的结果
 */
public interface PrivacyPolicyCallback {

    void onAgreed();

    void onRefused();
}
