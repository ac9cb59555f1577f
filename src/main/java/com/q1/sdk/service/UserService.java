package com.q1.sdk.service;

import com.q1.sdk.entity.UserInfo;

/**
 * 用户信息
 */
public interface UserService {

    /**
     * 当前登录的用户，未登录为 null
     */
    UserInfo getUserInfo();

    /**
     * 登录成功后保存用户
     */
    void saveUserInfo(UserInfo userInfo);
}
