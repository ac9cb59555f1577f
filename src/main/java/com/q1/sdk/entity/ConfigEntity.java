/*
 * Holds one SDK configuration profile as a mutable, serializable bean. Field initializers supply
 * the values a new instance starts with, and each setter overwrites exactly one field with no
 * validation, range check or copying. No method reads one field to derive another, so callers may
 * set fields in any order and the only shared state is the fields themselves. Several fields are
 * public and also have accessors, so direct writes and setter calls change the same storage.
 * toString renders a subset of the fields as a readable one-line summary.
 */
package com.q1.sdk.entity;

import com.q1.sdk.utils.Q1MetaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable is declared with no custom hooks, so default Java serialization writes every
 * non-transient field, including the Object-typed operator and the loginLogic list, whose runtime
 * contents must themselves be serializable for writeObject to succeed.
 */
public class ConfigEntity implements Serializable {

    /**
     * 各渠道隐私政策、儿童隐私、用户协议的默认地址
     */
    private String bcPrivacyChildrenUrl = "https://www.portal-a.example/PrivacyChildren.html";
    /**
     * Three prefixed groups (bc, qy, tl) each carry a children-privacy, privacy-policy and
     * user-protocol address; every group is a separate field pair with its own getter and setter,
     * and all nine appear first in toString.
     */
    private String bcPrivacyPolicyUrl = "https://www.portal-a.example/PrivacyPolicy.html";
    private String bcUserProtocolUrl = "https://www.portal-a.example/UserProtocol.html";
    private String qyPrivacyChildrenUrl = "http://www.portal-b.example/PrivacyChildren.html";
    private String qyPrivacyPolicyUrl = "http://www.portal-b.example/PrivacyPolicy.html";
    private String qyUserProtocolUrl = "http://www.portal-b.example/UserProtocol.html";
    private String tlPrivacyChildrenUrl = "http://www.portal-c.example/PrivacyChildren.html";
    private String tlPrivacyPolicyUrl = "http://www.portal-c.example/PrivacyPolicy.html";
    private String tlUserProtocolUrl = "http://www.portal-c.example/UserProtocol.html";
    /**
     * No initializer, so id stays null until setId runs, and toString then prints it as id='null'.
     */
    private String id;
    private String name = "移动端方案";
    /**
     * The accessor pair is named isIsDefault/setIsDefault, which JavaBeans introspection maps to a
     * property called isDefault, matching the field name.
     */
    private boolean isDefault = true;
    /**
     * 隐私协议（0:关闭）
     */
    private int isPrivacyPolicy = 1;
    /**
     * realName and the four flags after it default to 2, 1, 1, 2 and 1; these ints are stored as
     * given, so any value, including 0 or negatives, passes through unchanged.
     */
    private int realName = 2;
    private int visitorPay = 1;
    private int payAuthenticate = 1;
    private int logoDisplay = 2;
    private int isCustomerRegister = 1;
    /**
     * 客服注册是否绑定手机（1：绑定，2：游客）,与是否绑定手机 搭配使用
     */
    private int cusRegisterBindMoblie = 2;
    private int mobileRegister = 2;
    private int loginMainPage = 1;
    private int isVisitorLogin = 1;
    /**
     * 游客注册更新 （是否启用游客更新 1：开启，2：关闭）
     */
    private int isVisitorRegisterUpdate = 1;
    /**
     * payPage starts at 3 while the neighbouring flags start at 1 or 2; no code in this class
     * interprets the number, so its meaning lies with whoever reads it.
     */
    private int payPage = 3;
    private int recommendPay = 2;
    private int isRationalPay = 1;
    private int isCheckUpdate = 1;

    /**
     * 是否使用未成年人的政策协议(1:使用未成年协议,2:使用wanka协议)
     */
    private int isChildPrivacyPolicy = 1;

    /**
     * relativePath, imagesPath and updateTime have no initializers and remain null until set;
     * updateTime is kept as a plain String, not parsed into any time type.
     */
    private String relativePath;
    private String imagesPath;
    private String updateTime;
    /**
     * Typed as Object, so operator accepts any value; toString prints it through its own toString,
     * or null when unset.
     */
    private Object operator;
    /**
     * Without an initializer this boolean starts false, unlike isDefault, which starts true.
     */
    private boolean isBind;
    /**
     * 登录逻辑（与原后台中app端参数一致）
     */
    private List<Integer> loginLogic = new ArrayList<>();

    /**
     * 儿童隐私协议地址
     */
    private String childPolicyprotocalUrl;
    /**
     * 隐私政策协议
     */
    private String privacyPolicyprotocalUrl;
    /**
     * 用户协议地址
     */
    private String protocalUrl;
    /**
     * 个人中心H5地址
     */
    private String userCenter = "https://passport.portal-a.example/Validate/LogOn";

    //sdk配置等
    /**
     * 公司名
     */
    private String company = "示例公司";
    /**
     * 是否有用户中心：1 有， 0 没有
     */
    private int isUserCenterFeature = 0;

    /**
     * 用户中心按钮位置：1 浮标、2 个人中心拍二级页，4 个人中心首页二级页，累计放置数字组成 3：方式一 7：方式二  1023：方式三
     */
    private int userCenterEntrance = 1023;
    /**
     * SDK log输出等级,1:v ,2:d ,3:i ,4:w ,5:e  6:关闭
     */
    private int sdkLogLevel =1;

    /**
     * 修改密码地址
     */
    public String changePwdPath;
    /**
     * 实名认证界面地址
     */
    public String realNamePath;
    /**
     * 获取渠道的在线客服url,
     */
    public String customerServicePath;
    /**
     * 安全手机界面地址
     */
    public String securityMobilePath;
    /**
     * 返回渠道重置密码的url
     */
    public String findPwdPath;
    /**
     * 返回渠道设备管理界面
     */
    public String deviceManagerPath;
    /**
     * 返回渠道注销账号的界面
     */
    public String destroyAccountPath;

    /**
     * 客服电话配置，配置值 0没有 电话文本
     */
    private String customerServiceContact;

    /**
     * No initializer, so customerRegisterEntrance reads 0 until set.
     */
    private int customerRegisterEntrance;
    /**
     * 游戏 全名实名认证 配置值 0没有 1：未实名玩家不能玩 2： 可游戏
     */
    public String realNameContent;

    /**
     * 防沉迷和反诈app点击统一入口
     */
    private int antiFraudPropaganda=0;

    /**
     * 防沉迷信息
     */
    private int preventionAddiction=0;

    /**
     * 域名
     */
    public String domain = Q1MetaUtils.hostProUrl();

    /**
     * 独立入口检测 0:SDK 渠道没有配置对应的独立入口、1:安全盒子有开启独立登录入口、2:安全盒子没有开启独立登录入口
     */
    public int independentEntrance = 0;

    /**
     * 登录是否需要二次弹窗 否> 0 直接显示登录界面  1:二次弹窗
     */
    public int loginSecondPage = 1;

    /**
     * 举报、适龄是否启用  否> 0不启用  1:启用
     */
    public int ageAppropriate = 0;

    /**
     * 举报、适龄设置的显示位置  0:都不显示 1:登录界面 2:用户中心页
     */
    public int ageAppropriatePosition = 3;

    /**
     * 举报、适龄跳转地址
     */
    public String ageAppropriateUrl;

    public int getAgeAppropriate() {
        return ageAppropriate;
    }

    public void setAgeAppropriate(int ageAppropriate) {
        this.ageAppropriate = ageAppropriate;
    }

    /**
     * The field starts at 3; the getter returns whatever was last stored, with no mapping onto the
     * position codes described for the field.
     */
    public int getAgeAppropriatePosition() {
        return ageAppropriatePosition;
    }

    public void setAgeAppropriatePosition(int ageAppropriatePosition) {
        this.ageAppropriatePosition = ageAppropriatePosition;
    }

    public String getAgeAppropriateUrl() {
        return ageAppropriateUrl;
    }

    public void setAgeAppropriateUrl(String ageAppropriateUrl) {
        this.ageAppropriateUrl = ageAppropriateUrl;
    }

    public int getAntiFraudPropaganda() {
        return antiFraudPropaganda;
    }

    public void setAntiFraudPropaganda(int antiFraudPropaganda) {
        this.antiFraudPropaganda = antiFraudPropaganda;
    }

    public int getPreventionAddiction() {
        return preventionAddiction;
    }

    public void setPreventionAddiction(int preventionAddiction) {
        this.preventionAddiction = preventionAddiction;
    }

    public int getIndependentEntrance() {
        return independentEntrance;
    }

    public void setIndependentEntrance(int independentEntrance) {
        this.independentEntrance = independentEntrance;
    }

    public int getLoginSecondPage() {
        return loginSecondPage;
    }

    public void setLoginSecondPage(int loginSecondPage) {
        this.loginSecondPage = loginSecondPage;
    }

    public String getCustomerServiceContact() {
        return customerServiceContact;
    }

    public void setCustomerServiceContact(String customerServiceContact) {
        this.customerServiceContact = customerServiceContact;
    }

    public int getCustomerRegisterEntrance() {
        return customerRegisterEntrance;
    }

    public void setCustomerRegisterEntrance(int customerRegisterEntrance) {
        this.customerRegisterEntrance = customerRegisterEntrance;
    }

    public String getRealNameContent() {
        return realNameContent;
    }

    public void setRealNameContent(String realNameContent) {
        this.realNameContent = realNameContent;
    }


    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getIsUserCenterFeature() {
        return isUserCenterFeature;
    }

    public void setIsUserCenterFeature(int isUserCenterFeature) {
        this.isUserCenterFeature = isUserCenterFeature;
    }

    /**
     * The stored value is a sum of single-bit entries 1, 2 and 4; for example 3 = 1 + 2 and 7 = 1
     * + 2 + 4, while the default 1023 equals 2^10 - 1, so its ten low bits are all set and it
     * contains 1, 2 and 4.
     */
    public int getUserCenterEntrance() {
        return userCenterEntrance;
    }

    /**
     * Any int is stored as is; the setter neither masks nor checks it, so a value such as 8 keeps
     * bit 3 set even though only 1, 2 and 4 are named for this field.
     */
    public void setUserCenterEntrance(int userCenterEntrance) {
        this.userCenterEntrance = userCenterEntrance;
    }

    public String getChildPolicyprotocalUrl() {
        return childPolicyprotocalUrl;
    }

    public void setChildPolicyprotocalUrl(String childPolicyprotocalUrl) {
        this.childPolicyprotocalUrl = childPolicyprotocalUrl;
    }

    public String getPrivacyPolicyprotocalUrl() {
        return privacyPolicyprotocalUrl;
    }

    public void setPrivacyPolicyprotocalUrl(String privacyPolicyprotocalUrl) {
        this.privacyPolicyprotocalUrl = privacyPolicyprotocalUrl;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }

    public void setProtocalUrl(String protocalUrl) {
        this.protocalUrl = protocalUrl;
    }

    public String getUserCenter() {
        return userCenter;
    }

    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsPrivacyPolicy() {
        return isPrivacyPolicy;
    }

    public void setIsPrivacyPolicy(int isPrivacyPolicy) {
        this.isPrivacyPolicy = isPrivacyPolicy;
    }

    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public int getVisitorPay() {
        return visitorPay;
    }

    public void setVisitorPay(int visitorPay) {
        this.visitorPay = visitorPay;
    }

    public int getPayAuthenticate() {
        return payAuthenticate;
    }

    public void setPayAuthenticate(int payAuthenticate) {
        this.payAuthenticate = payAuthenticate;
    }

    public int getLogoDisplay() {
        return logoDisplay;
    }

    public void setLogoDisplay(int logoDisplay) {
        this.logoDisplay = logoDisplay;
    }

    public int getIsCustomerRegister() {
        return isCustomerRegister;
    }

    public void setIsCustomerRegister(int isCustomerRegister) {
        this.isCustomerRegister = isCustomerRegister;
    }

    public int getCusRegisterBindMoblie() {
        return cusRegisterBindMoblie;
    }

    public void setCusRegisterBindMoblie(int cusRegisterBindMoblie) {
        this.cusRegisterBindMoblie = cusRegisterBindMoblie;
    }

    public int getMobileRegister() {
        return mobileRegister;
    }

    public void setMobileRegister(int mobileRegister) {
        this.mobileRegister = mobileRegister;
    }

    public int getLoginMainPage() {
        return loginMainPage;
    }

    public void setLoginMainPage(int loginMainPage) {
        this.loginMainPage = loginMainPage;
    }

    public int getIsVisitorLogin() {
        return isVisitorLogin;
    }

    public void setIsVisitorLogin(int isVisitorLogin) {
        this.isVisitorLogin = isVisitorLogin;
    }

    public int getIsVisitorRegisterUpdate() {
        return isVisitorRegisterUpdate;
    }

    public void setIsVisitorRegisterUpdate(int isVisitorRegisterUpdate) {
        this.isVisitorRegisterUpdate = isVisitorRegisterUpdate;
    }

    public int getPayPage() {
        return payPage;
    }

    public void setPayPage(int payPage) {
        this.payPage = payPage;
    }

    public int getRecommendPay() {
        return recommendPay;
    }

    public void setRecommendPay(int recommendPay) {
        this.recommendPay = recommendPay;
    }

    public int getIsRationalPay() {
        return isRationalPay;
    }

    public void setIsRationalPay(int isRationalPay) {
        this.isRationalPay = isRationalPay;
    }

    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    public void setIsCheckUpdate(int isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public int getIsChildPrivacyPolicy() {
        return isChildPrivacyPolicy;
    }

    public void setIsChildPrivacyPolicy(int isChildPrivacyPolicy) {
        this.isChildPrivacyPolicy = isChildPrivacyPolicy;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the same reference held in the field, so changes made through the returned object
     * are visible to every other holder of this entity.
     */
    public Object getOperator() {
        return operator;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    /**
     * Reports false until setIsBind(true) is called, because the field has no initializer.
     */
    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes entries changes
     * this entity's configuration directly; a fresh instance starts with an empty ArrayList, never
     * null.
     */
    public List<Integer> getLoginLogic() {
        return loginLogic;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show up here; passing null makes getLoginLogic return null and toString print
     * loginLogic=null.
     */
    public void setLoginLogic(List<Integer> loginLogic) {
        this.loginLogic = loginLogic;
    }

    public String getBcPrivacyChildrenUrl() {
        return bcPrivacyChildrenUrl;
    }

    public void setBcPrivacyChildrenUrl(String bcPrivacyChildrenUrl) {
        this.bcPrivacyChildrenUrl = bcPrivacyChildrenUrl;
    }

    public String getBcPrivacyPolicyUrl() {
        return bcPrivacyPolicyUrl;
    }

    public void setBcPrivacyPolicyUrl(String bcPrivacyPolicyUrl) {
        this.bcPrivacyPolicyUrl = bcPrivacyPolicyUrl;
    }

    public String getBcUserProtocolUrl() {
        return bcUserProtocolUrl;
    }

    public void setBcUserProtocolUrl(String bcUserProtocolUrl) {
        this.bcUserProtocolUrl = bcUserProtocolUrl;
    }

    public String getQyPrivacyChildrenUrl() {
        return qyPrivacyChildrenUrl;
    }

    public void setQyPrivacyChildrenUrl(String qyPrivacyChildrenUrl) {
        this.qyPrivacyChildrenUrl = qyPrivacyChildrenUrl;
    }

    public String getQyPrivacyPolicyUrl() {
        return qyPrivacyPolicyUrl;
    }

    public void setQyPrivacyPolicyUrl(String qyPrivacyPolicyUrl) {
        this.qyPrivacyPolicyUrl = qyPrivacyPolicyUrl;
    }

    public String getQyUserProtocolUrl() {
        return qyUserProtocolUrl;
    }

    public void setQyUserProtocolUrl(String qyUserProtocolUrl) {
        this.qyUserProtocolUrl = qyUserProtocolUrl;
    }

    public String getTlPrivacyChildrenUrl() {
        return tlPrivacyChildrenUrl;
    }

    public void setTlPrivacyChildrenUrl(String tlPrivacyChildrenUrl) {
        this.tlPrivacyChildrenUrl = tlPrivacyChildrenUrl;
    }

    public String getTlPrivacyPolicyUrl() {
        return tlPrivacyPolicyUrl;
    }

    public void setTlPrivacyPolicyUrl(String tlPrivacyPolicyUrl) {
        this.tlPrivacyPolicyUrl = tlPrivacyPolicyUrl;
    }

    public String getTlUserProtocolUrl() {
        return tlUserProtocolUrl;
    }

    public void setTlUserProtocolUrl(String tlUserProtocolUrl) {
        this.tlUserProtocolUrl = tlUserProtocolUrl;
    }

    public int getSdkLogLevel() {
        return sdkLogLevel;
    }

    /**
     * No range check: the comment on the field lists 1 to 6, but 0 or 7 would be stored and
     * returned unchanged, leaving it to the reader of this value to handle out-of-range numbers.
     */
    public void setSdkLogLevel(int sdkLogLevel) {
        this.sdkLogLevel = sdkLogLevel;
    }

    /**
     * changePwdPath and the six path fields after it are public, so this getter returns exactly
     * what either setChangePwdPath or a direct field write last stored.
     */
    public String getChangePwdPath() {
        return changePwdPath;
    }

    public void setChangePwdPath(String changePwdPath) {
        this.changePwdPath = changePwdPath;
    }

    public String getRealNamePath() {
        return realNamePath;
    }

    public void setRealNamePath(String realNamePath) {
        this.realNamePath = realNamePath;
    }

    public String getCustomerServicePath() {
        return customerServicePath;
    }

    public void setCustomerServicePath(String customerServicePath) {
        this.customerServicePath = customerServicePath;
    }

    public String getSecurityMobilePath() {
        return securityMobilePath;
    }

    public void setSecurityMobilePath(String securityMobilePath) {
        this.securityMobilePath = securityMobilePath;
    }

    public String getFindPwdPath() {
        return findPwdPath;
    }

    public void setFindPwdPath(String findPwdPath) {
        this.findPwdPath = findPwdPath;
    }

    public String getDeviceManagerPath() {
        return deviceManagerPath;
    }

    public void setDeviceManagerPath(String deviceManagerPath) {
        this.deviceManagerPath = deviceManagerPath;
    }

    public String getDestroyAccountPath() {
        return destroyAccountPath;
    }

    public void setDestroyAccountPath(String destroyAccountPath) {
        this.destroyAccountPath = destroyAccountPath;
    }

    /**
     * The field this reads is declared further down the class; Java field order has no effect
     * here, and an instance that was never given a value reports 0.
     */
    public int getFillRandomPassword() {
        return fillRandomPassword;
    }

    public void setFillRandomPassword(int fillRandomPassword) {
        this.fillRandomPassword = fillRandomPassword;
    }

    /**
     * Plain int with no initializer, so it is 0 until setFillRandomPassword runs.
     */
    private int fillRandomPassword;

    /**
     * The public domain field is initialised by calling Q1MetaUtils.hostProUrl() while each
     * instance is constructed, so every new entity starts from whatever that call returns at that
     * moment; setDomain or a direct write replaces it afterwards.
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * 渠道协议文本,注册时提示文本
     */
    private String privacyPolicyprotocalText;

    public String getPrivacyPolicyprotocalText() {
        return privacyPolicyprotocalText;
    }

    public void setPrivacyPolicyprotocalText(String privacyPolicyprotocalText) {
        this.privacyPolicyprotocalText = privacyPolicyprotocalText;
    }

    /**
     * 获取用户当前的协议状态
     * 0：不需要检测协议状态  1:用户初始化或启动没有进行协议选择（用户点击动作）(如果用户退出APP再次进去属于无响应)。2：用户不同意    3：同意
     */
    private int policyAgreementStatus;

    /**
     * The field has no initializer, so a new instance reports 0, the state listed for no protocol
     * check, until a caller records another status.
     */
    public int getPolicyAgreementStatus() {
        return policyAgreementStatus;
    }

    public void setPolicyAgreementStatus(int policyAgreementStatus) {
        this.policyAgreementStatus = policyAgreementStatus;
    }


    /**
     * payReport starts as an empty string rather than null, so callers reading an unset instance
     * get "" and can call string methods on it without a null check, unless a setter stored null.
     */
    public String getPayReport() {
        return payReport;
    }

    public void setPayReport(String payReport) {
        this.payReport = payReport;
    }

    public String payReport= "";

    /**
     * Like payReport, extKeys is public, starts as an empty string instead of null, and is left
     * out of toString.
     */
    public String extKeys = "";

    public String getExtKeys() {
        return extKeys;
    }

    public void setExtKeys(String extKeys) {
        this.extKeys = extKeys;
    }

    /**
     * Builds the summary by concatenating fields in a fixed order; strings are wrapped in single
     * quotes and booleans, ints, the operator object and the list are not. The fields declared
     * later in the class, such as customerServiceContact, domain, policyAgreementStatus, payReport
     * and extKeys, are not part of the output, so a field added to the class appears only after it
     * is appended here by hand.
     */
    @Override
    public String toString() {
        // Concatenating a null String yields the text null, so an unset path prints as
        // changePwdPath='null', which looks the same as a field holding the four-character string
        // null; the list prints through its own toString, for example loginLogic=[1, 2] for a list
        // holding 1 and 2.
        return "ConfigEntity{" +
                "bcPrivacyChildrenUrl='" + bcPrivacyChildrenUrl + '\'' +
                ", bcPrivacyPolicyUrl='" + bcPrivacyPolicyUrl + '\'' +
                ", bcUserProtocolUrl='" + bcUserProtocolUrl + '\'' +
                ", qyPrivacyChildrenUrl='" + qyPrivacyChildrenUrl + '\'' +
                ", qyPrivacyPolicyUrl='" + qyPrivacyPolicyUrl + '\'' +
                ", qyUserProtocolUrl='" + qyUserProtocolUrl + '\'' +
                ", tlPrivacyChildrenUrl='" + tlPrivacyChildrenUrl + '\'' +
                ", tlPrivacyPolicyUrl='" + tlPrivacyPolicyUrl + '\'' +
                ", tlUserProtocolUrl='" + tlUserProtocolUrl + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isDefault=" + isDefault +
                ", isPrivacyPolicy=" + isPrivacyPolicy +
                ", realName=" + realName +
                ", visitorPay=" + visitorPay +
                ", payAuthenticate=" + payAuthenticate +
                ", logoDisplay=" + logoDisplay +
                ", isCustomerRegister=" + isCustomerRegister +
                ", cusRegisterBindMoblie=" + cusRegisterBindMoblie +
                ", mobileRegister=" + mobileRegister +
                ", loginMainPage=" + loginMainPage +
                ", isVisitorLogin=" + isVisitorLogin +
                ", isVisitorRegisterUpdate=" + isVisitorRegisterUpdate +
                ", payPage=" + payPage +
                ", recommendPay=" + recommendPay +
                ", isRationalPay=" + isRationalPay +
                ", isCheckUpdate=" + isCheckUpdate +
                ", isChildPrivacyPolicy=" + isChildPrivacyPolicy +
                ", relativePath='" + relativePath + '\'' +
                ", imagesPath='" + imagesPath + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operator=" + operator +
                ", isBind=" + isBind +
                ", loginLogic=" + loginLogic +
                ", childPolicyprotocalUrl='" + childPolicyprotocalUrl + '\'' +
                ", privacyPolicyprotocalUrl='" + privacyPolicyprotocalUrl + '\'' +
                ", protocalUrl='" + protocalUrl + '\'' +
                ", userCenter='" + userCenter + '\'' +
                ", company='" + company + '\'' +
                ", isUserCenterFeature=" + isUserCenterFeature +
                ", userCenterEntrance=" + userCenterEntrance +
                ", sdkLogLevel=" + sdkLogLevel +
                ", changePwdPath='" + changePwdPath + '\'' +
                ", realNamePath='" + realNamePath + '\'' +
                ", customerServicePath='" + customerServicePath + '\'' +
                ", securityMobilePath='" + securityMobilePath + '\'' +
                ", findPwdPath='" + findPwdPath + '\'' +
                ", deviceManagerPath='" + deviceManagerPath + '\'' +
                ", destroyAccountPath='" + destroyAccountPath + '\'' +
                '}';
    }
}
