/*
 * Contract for showing and dismissing the SDK's screens and dialogs. These include the loading
 * indicator, login and registration flows, guest-mode hints and limits, account binding, password
 * setting and recovery, the payment center, privacy and agreement pages, and an image dialog. Each
 * method takes only the values its screen shows or needs to continue a flow, such as an account
 * name, phone number or ticket.
 */
package com.q1.sdk.manager;

import android.app.Activity;

import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.entity.PayParams;

/**
 *   视图跳转、行为管理
 **/
public interface ViewManager {

    void showLoading();

    void dismissLoading();

    void showLogin();

    void showPayCenter(PayParams extPayParams);

    void showResetPass(String account, String phoneNum);

    void dismissImageDialog();

    /**
     * Takes the game and role identifiers, limitMemorySize and the host Activity;
     * dismissImageDialog closes the dialog.
     */
    void showImageDialog(final String appId, final String channelId, final String serverId, final String actorId,
                         final String actorName, int limitMemorySize, Activity activity);

    /**
     *   浮窗进入
     * @param isQ1Login 是否为安趣
     */
    void showEntry(boolean isQ1Login);

    void showWelcome();

    /**
     * registerSuccess is passed as an int rather than a boolean, like loginSuccess in
     * showPhoneLoginPrompt.
     */
    void showRegisterPrompt(int registerSuccess, boolean firstTip, String name);

    void showOneKeyLogin(boolean login);

    void showPhoneLoginPrompt(int loginSuccess, int channel);

    /**
     *   限制登陆
     **/
    public void showGuestLimit();

    /**
     *  游客模式提示
     **/
    public void showGuestHint();

    /**
     * An overload below also takes a message to show with the choice of login ways.
     */
    public void showLoginWay(int modeType);

    /**
     *   渠道隐私政策
     **/
    void showChannelPrivacyPolicy(PrivacyPolicyCallback policyCallback);

    public void showGuestBindingHint();

    public void showPayVisitorHint();

    public void showPrivacyPolicy();

    public void showAuthentication();

    public void showAuthenticationHint();

    public void showBindAccount();

    /**
     *   遇到问题
     **/
    public void showEncounterProblems();

    public void showSettingPass(String loginName);

    public void showBindByPassword(String loginName);

    public void showBindByCaptcha(String loginName, String phoneNum);

    public void showRetrievePassword(String loginName);

    public void showAccountRegister(boolean clickBind);

    void showSecurityUpgrade(String loginType);

    /***
     *   出现一些已存在的账号会出现选择登陆
     **/
    void showLoginWay(int modeType, String message);

    /***
     * 手机验证码进入绑定手机号
     */
    void showBingPhone(String phoneNum, String ticket);

    /**
     *   协议相关
     **/
    void showAgreement(int type);



}
