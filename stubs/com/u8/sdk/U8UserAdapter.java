// Part of a small working replacement of the U8 channel framework: the user plug-in's base, doing
// nothing until a channel plug-in overrides it.
package com.u8.sdk;

public abstract class U8UserAdapter {
    public void login() {
    }

    public void logout() {
    }

    public void switchLogin() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void exit() {
    }

    public abstract boolean isSupportMethod(String methodName);
}
