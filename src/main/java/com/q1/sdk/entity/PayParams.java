package com.q1.sdk.entity;

/**
 * 支付参数。渠道版本的支付走渠道 SDK，本 SDK 的 pay / showPayCenter 不读取其中任何内容。
 */
public class PayParams {
}
