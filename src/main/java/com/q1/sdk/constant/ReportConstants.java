/*
 * Names the push events, plus the event-property and user-property keys, used when reporting to
 * ThinkingData. The values are the strings sent, so changing a value changes the reported key,
 * while renaming the constant does not.
 */
package com.q1.sdk.constant;

/**
 * 数数（ThinkingData）上报的事件名、属性名
 */
public class ReportConstants {

    // ===== 推送事件 =====
    public static final String PUSH_REQUEST_AUTH = "push_request_auth";
    public static final String PUSH_USER_ALLOW = "push_user_allow";
    public static final String PUSH_USER_DENY = "push_user_deny";
    public static final String PUSH_REGISTER_SUC = "push_register_suc";
    public static final String PUSH_REGISTER_FAIL = "push_register_fail";
    public static final String PUSH_WILL_SHOW = "push_will_show";
    public static final String PUSH_IS_CLICKED = "push_is_clicked";

    // ===== 事件属性 =====
    public static final String UUID = "uuid";
    public static final String MESSAGE = "message";
    public static final String MOB_RID = "mob_rid";
    /**
     * 推送消息附带字段（extras 中的 key），上报时原样带出
     */
    public static final String REMARK = "remark";
    public static final String PUSH_ID = "push_id";

    // ===== 用户属性 =====
    public static final String LATEST_PID = "latest_pid";
    public static final String LAST_IPAddress = "last_ip_address";
    public static final String LATEST_APPENDTIME = "latest_append_time";
}
