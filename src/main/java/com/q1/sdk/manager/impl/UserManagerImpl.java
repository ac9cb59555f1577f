package com.q1.sdk.manager.impl;

import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.UserManager;

public class UserManagerImpl implements UserManager {

    @Override
    public int getIdAuth() {
        UserInfo userInfo = ObjectPoolController.getUserService().getUserInfo();
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getReadNameStatus();
    }
}
