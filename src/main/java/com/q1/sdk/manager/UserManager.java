package com.q1.sdk.manager;

/**
 * 用户相关管理
 */
public interface UserManager {

    /**
     * 当前用户的实名认证状态，未登录为 0
     */
    int getIdAuth();
}
