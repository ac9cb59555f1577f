package com.belrania.agent.aidl;

/**
 * 游戏接收渠道结果的回调。error 为 "0" 表示成功。
 */
public interface SdkCallBack {
    /* 初始化结果 */
    void initback(String error);

    /* 登录结果：openid 为会话，accounts 为渠道账号 */
    void loginback(String openid, String accounts, String error, String pay_ver);

    /* 支付结果 */
    void payback(String openid, String error, String paytype, String cpOrderNo, String payorderno, String pay_ver);

    /* 交易结果查询 */
    void queryback(String error, String total_fee, String paytype, String pay_ver);
}
