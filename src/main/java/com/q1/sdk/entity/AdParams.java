package com.q1.sdk.entity;

/**
 * 广告平台回传参数，各回传只读取与自己相关的字段
 */
public class AdParams {

    /**
     * 登录是否成功
     */
    public boolean loginResult;

    /**
     * 注册是否成功
     */
    public boolean registerResult;

    /**
     * 充值金额（元）
     */
    public double payNum;

    /**
     * 创角的角色名
     */
    public String roleName;

    /**
     * 升级后的等级
     */
    public int level;
}
