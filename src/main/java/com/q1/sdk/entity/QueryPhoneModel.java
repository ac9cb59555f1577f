package com.q1.sdk.entity;

/**
 * 查询绑定手机号的结果
 */
public class QueryPhoneModel {

    /**
     * 绑定的手机号（脱敏），未绑定时为空
     */
    private String phone;

    public String getPhone() {
        return phone;
    }
}
