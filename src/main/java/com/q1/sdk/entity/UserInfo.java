package com.q1.sdk.entity;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {

    private String userName;
    /**
     * 是否游客
     */
    private boolean visitor;
    /**
     * 是否已绑定手机
     */
    private boolean bindMobile;
    /**
     * 是否已设置密码
     */
    private boolean passWord;
    /**
     * 实名状态，1 为已实名
     */
    private int readNameStatus;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean isPassWord() {
        return passWord;
    }

    public void setPassWord(boolean passWord) {
        this.passWord = passWord;
    }

    public int getReadNameStatus() {
        return readNameStatus;
    }

    public void setReadNameStatus(int readNameStatus) {
        this.readNameStatus = readNameStatus;
    }
}
