package com.q1.sdk.service.impl;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.service.UserService;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 登录用户保存在内存，并以 json 存入 SpUtils，重启后仍可读取
 */
public class UserServiceImpl implements UserService {
    private static final String KEY_USER_INFO = "q1_user_info";

    private UserInfo mUserInfo;

    @Override
    public UserInfo getUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        }
        String json = SpUtils.getString(KEY_USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            mUserInfo = GsonUtils.toBean(json, UserInfo.class);
        } catch (Exception e) {
            Q1LogUtils.e("read user info failed: " + e.getMessage());
        }
        return mUserInfo;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        SpUtils.putString(KEY_USER_INFO, userInfo == null ? "" : GsonUtils.toJson(userInfo));
    }
}
