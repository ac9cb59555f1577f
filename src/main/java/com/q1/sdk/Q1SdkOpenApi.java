package com.q1.sdk;

import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;

/**
 * SDK对外接口，方便外部接口调用，统一展示，区分于其他内部接口
 */
public class Q1SdkOpenApi {

    /**
     * Always returns null.
     */
    private static UserInfo getUserInfo() {
        return null;
    }

    /**
     * getUserInfo here always returns null, so this always reports not logged in.
     */
    private static boolean isNonLogin() {
        //先获取用户信息，再根据用户信息判断是否未登录
        UserInfo userInfo = getUserInfo();
        return null == userInfo;
    }

    private static void dispatchNonLoginError(IQ1Callback callback) {
    }

    //region 绑定手机号

    /**
     * 一、查询绑定手机号接口
     *
     * @param callback 回调
     */
    public static void queryBindingPhone(IQ1Callback<QueryPhoneModel> callback) {
    }

    /**
     * 二、绑定手机号时获取验证码接口
     *
     * @param phone
     * @param callback
     */
    public static void requestCaptchaForBinding(String phone, IQ1Callback callback) {
    }

    /**
     * 三、绑定手机号接口
     *
     * @param phone
     * @param captcha
     * @param callback
     */
    public static void confirmBindingCaptcha(String phone, String captcha, IQ1Callback callback) {
    }
    //endregion
}
