/*
 * Handles the result of one login request for a fixed login type. Both paths dismiss the loading
 * view and report the outcome to Advertiser. Success then saves the type and moves on to the
 * post-login hints; failure reopens that login page with the returned message.
 */
package com.q1.sdk.callback;

import com.q1.sdk.Advertiser;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 登录请求的通用结果处理：记下本次登录方式，回传广告平台，再进入登录后的引导流程
 */
public class DefaultLoginCallback implements InnerCallback<UserInfo> {

    /**
     * 登录方式：1 手机，2 账号，3 一键登录
     */
    private final int mLoginType;

    public DefaultLoginCallback(int loginType) {
        mLoginType = loginType;
    }

    @Override
    public void onSuccess(UserInfo userInfo, String message) {
        Q1LogUtils.d("login succeed, type: " + mLoginType);
        ViewManager viewManager = ObjectPoolController.getViewManager();
        // Dismissed first so the loading view does not stay on top of the next page shown.
        viewManager.dismissLoading();
        // Saved only on success, so a failed attempt leaves the last successful login type in
        // place.
        Q1SpUtils.saveLoginType(mLoginType);
        Advertiser.getInstance().login(true);
        // 游客、绑定手机、设置密码、实名等提示由 showGuestHint 依次判断
        viewManager.showGuestHint();
    }

    @Override
    public void onFailure(int code, String message) {
        Q1LogUtils.d("login failed, type: " + mLoginType + ", code: " + code + ", " + message);
        ViewManager viewManager = ObjectPoolController.getViewManager();
        viewManager.dismissLoading();
        Advertiser.getInstance().login(false);
        // 回到本次的登录方式页面并带上错误信息
        viewManager.showLoginWay(mLoginType, message);
    }
}
