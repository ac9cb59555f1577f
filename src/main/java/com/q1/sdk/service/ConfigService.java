package com.q1.sdk.service;

import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.TouTiaoReportEntity;

import java.util.List;

/**
 * 配置服务类，用于获取平台上的配置信息。
 */
public interface ConfigService {
    /**
     * 获取实名认证配置，返回 3 时需要强制实名认证。
     *
     * @return 实名认证配置。
     */
    int getAuthentication();

    /**
     * 获取平台账号注册时绑定手机号的配置状态。
     *
     * @return 绑定手机号的配置状态。
     */
    int getBindMobileState();

    /**
     * 获取包含版权信息的公司名称。
     *
     * @return 公司名称。
     */
    String getCompany();

    /**
     * 获取配置
     */
    void getConfigAsync();

    /**
     * 获取域名
     *
     * @return 域名
     */
    String getDomain();

    /**
     * 获取透传参数
     *
     * @return 透传参数
     */
    String getExtKeys();

    /**
     * 获取需要下载更新图片的路径。
     *
     * @return 图片路径。
     */
    String getImagePath();

    /**
     * 获取手机号注册的配置信息
     */
    int getMobileRegisterSatate();

    /**
     * 解析小额付费回传规则
     *
     * @return 未配置时为 true
     */
    boolean getPayReport();

    /**
     * Holds the rules parsed by the last getPayReport call, and stays null until that call parses
     * them, even when the call returned false.
     */
    List<TouTiaoReportEntity> getPayReportList();

    /**
     * 获取儿童隐私政策 URL
     *
     * @return 儿童隐私政策 URL
     */
    String getPrivacyChildren();

    /**
     * 获取隐私政策 URL
     *
     * @return 隐私政策 URL
     */
    String getPrivacyPolicy();

    /**
     * 获取隐私内容描述
     *
     * @return 隐私内容描述
     */
    String getPrivacyPolicyText();

    /**
     * 获取用户中心Url
     *
     * @return 用户中心Url
     */
    String getUserCenterUrl();

    /**
     * 获取用户协议 URL
     *
     * @return 用户协议URL
     */
    String getUserProtocal();

    /**
     * 需要账号登陆
     *
     * @return 是否需要
     */
    boolean needAccountLogin();

    /**
     * 注册时是否需要绑定手机号
     *
     * @return 是否需要
     */
    boolean needBindMobile();

    /**
     * 显示显示版权信息和公司名称 SDK 内置图片。true 表示自定义，false 表示使用 SDK 内置。
     *
     * @return 是否自定义。
     */
    boolean needCustomShowLogoDisplay();

    /**
     * SDK 内置登录主页签
     */
    int needLoginMainPage();

    /**
     * 需要手机登陆
     *
     * @return 是否需要
     */
    boolean needMobileLogin();

    /**
     * 需要一键登陆
     *
     * @return 是否需要
     */
    boolean needOneKeyLogin();

    /**
     * 是否显示儿童隐私政策
     *
     * @return 是否显示
     */
    boolean needShowChildPolicy();

    /**
     * 显示版权信息和公司名称。
     *
     * @return 是否显示。
     */
    boolean needShowLogoDisplay();

    /**
     * 是否显示隐私政策
     *
     * @return 是否显示
     */
    boolean needShowPrivacyPolicy();

    /**
     * 程序启动弹窗时，如果需要用户账号，是否显示一个注册按钮
     */
    boolean needShowRegistration();

    /**
     * 游客登陆更新用户名和密码,{@link #nendVisitorLogin()} 为 true 时可用
     *
     * @return 是否需要更新
     */
    boolean needShowVisitorRegisterUpdate();

    /**
     * SDK 登录界面是否需要显示游客已有账号提示
     *
     * @return 不需要提示
     */
    boolean needVisitorHint();

    /**
     * 是否开启游客登陆
     */
    boolean nendVisitorLogin();

    /**
     * Replaces the in-memory config and also persists it, so the values survive a restart until
     * the next successful fetch.
     */
    void saveConfig(ConfigEntity config);

    /**
     * True only when the real-name setting equals 3; any other value, including the default of a
     * fresh empty config, does not force it.
     */
    boolean shouldForceAuth();

    /**
     * 是否显示年龄段适合标识
     *
     * @return 为 0 的不显示，其他值显示
     */
    boolean showAgeAppropriate();

    /**
     * 年龄段适合标识显示位置
     *
     * @return 显示位置
     */
    int getAgeAppropriatePosition();

    /**
     * 年龄段适合标识 URL
     *
     * @return 标识 URL
     */
    String getAgeAppropriateUrl();

    /**
     * 年龄段适合标识类型
     *
     * @return 标识类型
     */
    int getAgeAppropriate();
}
