/*
 * Holds the string keys used by reporting code: names for each third-party SDK, action names for
 * their user events, and field names for the extra info sent with those events. The values are the
 * strings that get reported, so renaming a constant is harmless but changing a value changes the
 * reported data.
 */
package com.q1.sdk.constant;

/**
 * 第三方（广告）SDK 上报用的事件名、SDK 名和 ExtInfo 字段名
 */
public class ActionConstants {

    // ===== 第三方 SDK 名称 =====
    public static final String Q1_NAME_TOUTIAO = "toutiao";
    /**
     * The name values are all distinct lowercase strings; a new one should stay distinct so that
     * reports for different SDKs cannot share a name.
     */
    public static final String Q1_NAME_GDT = "gdt";
    public static final String Q1_NAME_BAIDU = "baidu";
    public static final String Q1_NAME_KUAISHOU = "kuaishou";
    public static final String Q1_NAME_UC = "uc";

    // ===== 事件（action）=====
    /**
     * 第三方 SDK 用户事件的前缀，BcReporter 据此拼出第三方字段；下面的 action 都以它开头
     */
    public static final String Q1_THIRD_ACTION_PRE = "third_";
    /**
     * Each action is the prefix plus a suffix, for example "third_" + "login" gives "third_login".
     * A new action must also be built on the prefix to keep that rule.
     */
    public static final String Q1_THIRD_INIT_SUC = Q1_THIRD_ACTION_PRE + "init_suc";
    public static final String Q1_THIRD_INIT_FAILED = Q1_THIRD_ACTION_PRE + "init_failed";
    public static final String Q1_THIRD_LOGIN = Q1_THIRD_ACTION_PRE + "login";
    public static final String Q1_THIRD_REGISTER = Q1_THIRD_ACTION_PRE + "register";
    public static final String Q1_THIRD_PURCHASE = Q1_THIRD_ACTION_PRE + "purchase";
    public static final String Q1_THIRD_CREATE_ROLE = Q1_THIRD_ACTION_PRE + "create_role";
    public static final String Q1_THIRD_LEVEL_UP = Q1_THIRD_ACTION_PRE + "level_up";
    public static final String Q1_THIRD_USER_UNIQUE_ID = Q1_THIRD_ACTION_PRE + "user_unique_id";

    // ===== ExtInfo 字段名 =====
    public static final String Q1_THIRD_SDK_NAME = "thirdSdkName";
    public static final String Q1_THIRD_MSG = "msg";
    public static final String Q1_THIRD_APP_ID = "thirdAppId";
    public static final String Q1_THIRD_APP_NANE = "thirdAppName";
    public static final String Q1_THIRD_APP_SECRET = "thirdAppSecret";
    public static final String Q1_THIRD_USERUNIQUEID = "userUniqueId";
    public static final String Q1_THIRD_PAYNUM = "payNum";
    public static final String Q1_THIRD_RANDOM_PAYNUM = "randomPayNum";
    public static final String Q1_THIRD_ROLE_NAME = "roleName";
    public static final String Q1_THIRD_LOGIN_SUCCESS = "loginSuccess";
    public static final String Q1_THIRD_REGISTER_SUCCESS = "registerSuccess";
    public static final String Q1_THIRD_LOGIN_LEVEL = "level";
}
