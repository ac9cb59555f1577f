/*
 * Exposes the game-facing SDK API as static methods with no state of their own. Most calls pass
 * their arguments unchanged to Q1Sdk.sharedInstance(). Reporting calls go to
 * Reporter.getInstance(), and getExtParams reads from the config service in ObjectPoolController.
 * Many channel and account methods have empty bodies or return a fixed false or 0, so callers get
 * those constants whatever the input. The permission helpers call hasPermission first and then
 * either answer at once or request the single permission, translating the list-based
 * InnerPermissionCallback into the one-permission PermissionCallback that the caller passed.
 */
package com.q1.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.helper.ParamsHelper;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

/**
 * All members are static. Every delegating call looks up Q1Sdk.sharedInstance() or
 * Reporter.getInstance() at the moment it runs rather than keeping a reference here.
 */
public class Q1PlatformSDK {

    /**
     * 保存activity
     * @param activity
     */
    public static void setActivity(Activity activity) {
        Q1Sdk.sharedInstance().setActivity(activity);
    }

    /**
     * 初始化
     * @param activity
     * @param sdkConfig
     */
    public static void init(Activity activity, SdkConfig sdkConfig) {
        // Both arguments go through unchanged with no null check here, so null handling rests with
        // Q1Sdk.init.
        Q1Sdk.sharedInstance().init(activity, sdkConfig);
    }

    /**
     * 登录
     */
    public static void login() {
        Q1Sdk.sharedInstance().login();
    }

    /**
     * 注册
     */
    public static void register() {
        Q1Sdk.sharedInstance().register();
    }

    /**
     * 登出
     */
    public static void logout() {
        Q1Sdk.sharedInstance().logout();
    }

    /**
     * 请求支付
     * @param payParams
     */
    public static void pay(PayParams payParams) {
        // Passes the caller's own PayParams reference rather than a copy, so later changes the
        // caller makes to that object are visible to the receiver. channelPay below does nothing
        // with its argument.
        Q1Sdk.sharedInstance().pay(payParams);
    }

    /**
     * 渠道支付
     * @param payParams
     */
    public static void channelPay(PayParams payParams) {
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        Q1Sdk.sharedInstance().switchAccount();
    }

    /**
     * 显示用户中心
     */
    public static void showUserCenter() {
    }

    /**
     * 设置环境
     * @param environment
     */
    public static void setEnvironment(int environment) {
        // The int goes through as given; no range or value check is made here.
        Q1Sdk.sharedInstance().setEnvironment(environment);
    }

    /**
     * 获取当前渠道包id
     * @return
     */
    public static int channelGetCurrChannel() {
        // Always 0, whatever channel package is installed.
        return 0;
    }

    /**
     * 查询渠道商品
     * @param activity
     */
    public static void channelQueryProducts(Activity activity) {
    }

    public static void channelLogin() {
    }

    public static void channelLogout() {
    }

    public static void channelSwitchLogin() {
    }

    public static void channelShowUserCenter() {
    }

    public static void channelShowProtocol(Activity activity) {
    }

    public static boolean channelIsSupport(String name) {
        // Always false for any name, including null.
        return false;
    }

    public static boolean channelIsSupportExit() {
        return false;
    }

    public static boolean channelIsSupportLogout() {
        return false;
    }

    public static boolean channelIsSupportUpdate() {
        return false;
    }

    public static boolean channelIsSupportAccountCenter() {
        return false;
    }

    public static boolean channelRealNameRegister() {
        return false;
    }

    public static void channelOldRealNameRegister() {
    }

    public static void channelExit(Object obj) {
    }

    public static void channelAntiAddiction() {
    }

    public static boolean channelQueryAntiAddiction() {
        return false;
    }

    /**
     * 设置礼包激活码
     * @param giftCode
     */
    public static void channelSetGiftCode(String giftCode) {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Q1Sdk.sharedInstance().onConfigurationChanged(newConfig);
    }

    public static void setMainActivity(Activity activity, Q1Callback q1Callback, Object obj) {

    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1Sdk.sharedInstance().onWindowFocusChanged(hasFocus);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the three result values unchanged; the shared instance only sees results that
        // the host activity passes in through this method.
        Q1Sdk.sharedInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void setRadidAndRsid(String radId, String rsid) {
        // The public name and the Q1Sdk method name are spelled differently. The two strings keep
        // their order, radId first and then rsid.
        Q1Sdk.sharedInstance().setRaidAndRsid(radId, rsid);
    }

    public static void uploadImage(String appid, String pid, String serverId, String actorId, String actorName, int limitMemorySize) {
        // All six values are forwarded in the same order; limitMemorySize is not checked here.
        Q1Sdk.sharedInstance().uploadImage(appid, pid, serverId, actorId, actorName, limitMemorySize);
    }

    public static void openLink(String url, boolean inner) {
        Q1Sdk.sharedInstance().openLink(url, inner);
    }

    public static void visitorUpgrade() {
    }

    public static boolean isVisitor() {
        // Always false, so callers never see a visitor session through this method.
        return false;
    }

    public static void authentication() {
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        Q1Sdk.sharedInstance().showChannelPrivacyPolicy(callback);
    }

    public static boolean isChannelSDK() {
        return Q1Sdk.sharedInstance().isChannelSDK();
    }

    public static Q1Configuration getConfiguration() {
        return Q1Sdk.sharedInstance().getConfiguration();
    }

    public static SdkConfig getConfig() {
        return Q1Sdk.sharedInstance().getConfig();
    }

    public static boolean isSimulator() {
        return Q1Sdk.sharedInstance().isSimulator();
    }

    public static void openPermissionSetting(int requestCode) {
    }

    public static boolean channelIsSDKShowSplash() {
        return false;
    }

    public static String getExtParams() {
        // Unlike most getters here, this one asks ObjectPoolController's config service rather
        // than Q1Sdk, and it reads the value afresh on each call.
        return ObjectPoolController.getConfigService().getExtKeys();
    }

    public static void setU8InitListener(Object object) {
    }

    public static String getCompanyName() {
        return Q1Sdk.sharedInstance().getCompanyName();
    }

    /**
     * 请求权限申请
     * @param permissions  权限名数组
     * @param callback
     */
    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        // The array goes through as given. The outcome arrives later through the callback rather
        // than as a return value, and the permission helpers below are built on this call.
        Q1Sdk.sharedInstance().requestPermissions(permissions, callback);
    }

    public static boolean hasRefusalPermission(String... permissions) {
        // Always false for any arguments, including none.
        return false;
    }
    //region 隐私协议配置
    /**
    是否显示隐私协议
     */
    public static boolean shouldShowChannelPrivacyPolicy() {
        return Q1Sdk.sharedInstance().shouldShowChannelPrivacyPolicy();
    }

    /**
     显示隐私协议
     */
    public static void showPrivacyPolicyView() {
        Q1Sdk.sharedInstance().showPrivacyPolicyView();
    }

    public static void closeAgeUi() {
        // The public name differs from the delegate; this calls closeAge on the shared instance.
        Q1Sdk.sharedInstance().closeAge();
    }

    public static void showAgeUi() {
        // On every call, setShowAge(false) runs before showAge, so showAge always starts with that
        // flag cleared.
        Q1Sdk.sharedInstance().setShowAge(false);
        Q1Sdk.sharedInstance().showAge();
    }

    public static void showChangeAccountPassword() {
    }

    public static int getIdAuth() {
        // Delegates to the shared instance, while getRealNameStatus and isIdAuth below return
        // fixed values and do not consult it.
        return Q1Sdk.sharedInstance().getIdAuth();
    }

    public static int getRealNameStatus() {
        // Always 0.
        return 0;
    }
    //endregion

    public static void onResume() {
        // Each lifecycle method from here to onRequestPermissionsResult forwards to the same-named
        // method on the shared instance, passing any arguments unchanged.
        Q1Sdk.sharedInstance().onResume();
    }

    public static void onPause() {
        Q1Sdk.sharedInstance().onPause();
    }

    public static void onRestart() {
        Q1Sdk.sharedInstance().onRestart();
    }

    public static void onNewIntent(Intent intent) {
        Q1Sdk.sharedInstance().onNewIntent(intent);
    }

    public static void onStart() {
        Q1Sdk.sharedInstance().onStart();
    }

    public static void onStop() {
        Q1Sdk.sharedInstance().onStop();
    }

    public static void onDestroy() {
        Q1Sdk.sharedInstance().onDestroy();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1Sdk.sharedInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onAttachedToWindow() {
    }

    public static void onDetachedFromWindow() {
    }

    public static boolean isIdAuth() {
        // Always false, even when getIdAuth reports a value.
        return false;
    }

    //region 权限相关接口
    //提前申请权限的几种简易封装
    public static boolean hasPermission(String... permissions) {
        // The varargs array goes through as it is; a single permission string arrives as a
        // one-element array.
        return Q1Sdk.sharedInstance().hasPermission(permissions);
    }

    public static void requestCameraPermissionIfNeed(final PermissionCallback callback) {
        // When the permission is already held, the callback runs synchronously inside this call
        // and no request is made.
        if (hasPermission(Manifest.permission.CAMERA)) {
            callback.onPermissionGranted(Manifest.permission.CAMERA);
        } else {
            // On this path the callback fires later through the inner callback. Each branch
            // ignores the returned list and reports only the one permission that was requested.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, new InnerPermissionCallback() {
                @Override
                public void onPermissionGranted(List<String> permissions) {
                    callback.onPermissionGranted(Manifest.permission.CAMERA);
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {
                    callback.onPermissionDenied(Manifest.permission.CAMERA);
                }

                @Override
                public void onPermissionDeniedPermanently(List<String> permissions) {
                    // Permanent denial is passed on as a separate callback, so callers can tell it
                    // apart from an ordinary denial.
                    callback.onPermissionDeniedPermanently(Manifest.permission.CAMERA);
                }
            });
        }
    }

    public static void requestRecordPermissionIfNeed(final PermissionCallback callback) {
        // Same pattern as the camera helper: an immediate grant, or else a one-permission request
        // whose list result is reduced to RECORD_AUDIO.
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            callback.onPermissionGranted(Manifest.permission.RECORD_AUDIO);
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new InnerPermissionCallback() {
                @Override
                public void onPermissionGranted(List<String> permissions) {
                    callback.onPermissionGranted(Manifest.permission.RECORD_AUDIO);
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {
                    callback.onPermissionDenied(Manifest.permission.RECORD_AUDIO);
                }

                @Override
                public void onPermissionDeniedPermanently(List<String> permissions) {
                    callback.onPermissionDeniedPermanently(Manifest.permission.RECORD_AUDIO);
                }
            });
        }
    }

    public static void requestSdcardPermissionIfNeed(final PermissionCallback callback) {
        // Same check-then-request pattern, applied to WRITE_EXTERNAL_STORAGE.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.onPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new InnerPermissionCallback() {
                @Override
                public void onPermissionGranted(List<String> permissions) {
                    callback.onPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {
                    callback.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                @Override
                public void onPermissionDeniedPermanently(List<String> permissions) {
                    callback.onPermissionDeniedPermanently(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
        }
    }

    public static void requestReadPhoneStatePermissionIfNeed(final PermissionCallback callback) {
        // Same check-then-request pattern, applied to READ_PHONE_STATE.
        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            callback.onPermissionGranted(Manifest.permission.READ_PHONE_STATE);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, new InnerPermissionCallback() {
                @Override
                public void onPermissionGranted(List<String> permissions) {
                    callback.onPermissionGranted(Manifest.permission.READ_PHONE_STATE);
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {
                    callback.onPermissionDenied(Manifest.permission.READ_PHONE_STATE);
                }

                @Override
                public void onPermissionDeniedPermanently(List<String> permissions) {
                    callback.onPermissionDeniedPermanently(Manifest.permission.READ_PHONE_STATE);
                }
            });
        }
    }

    public static void requestNotificationIfNeed(final PermissionCallback callback) {

        // The request event is tracked before the permission check, so it is sent on every call,
        // even when the permission is already granted and no dialog follows. A new uuid is
        // generated for each event.
        Reporter.getInstance().trackThinking(ReportConstants.PUSH_REQUEST_AUTH, GsonUtils.toJson(ParamsHelper.createParams(ReportConstants.UUID, Q1Utils.uuid())));

        if (hasPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
            callback.onPermissionGranted(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY}, new InnerPermissionCallback() {
                @Override
                public void onPermissionGranted(List<String> permissions) {
                    callback.onPermissionGranted(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {
                    // Only the plain denial path sends a tracking event, and it sends it before
                    // notifying the caller. The granted and permanently denied paths forward
                    // without tracking.
                    Reporter.getInstance().trackThinking(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(ParamsHelper.createParams(ReportConstants.UUID, Q1Utils.uuid())));
                    callback.onPermissionDenied(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                }

                @Override
                public void onPermissionDeniedPermanently(List<String> permissions) {
                    callback.onPermissionDeniedPermanently(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                }
            });
        }
    }
    //endregion

    //region 自定义事件
    public static void trackEvent(String name, String params) {
        // Both strings are handed to Reporter.track unchanged; no JSON parsing or checking happens
        // here.
        Reporter.getInstance().track(name, params);
    }
    //endregion

    //region 上报
    public static void setReporterInfo() {
        // Forwards with no arguments; the shared instance decides what reporter information to
        // set.
        Q1Sdk.sharedInstance().setReporterInfo();
    }

    public static void trackStartEvent(EventParams event) {
        // Each track method below hands its EventParams or string, unchanged, to the Reporter
        // method of the same name.
        Reporter.getInstance().trackStartEvent(event);
    }

    public static void trackLoginBegin(EventParams event) {
        Reporter.getInstance().trackLoginBegin(event);
    }

    public static void trackUserEvent(EventParams event) {
        Reporter.getInstance().trackUserEvent(event);
    }

    public static void trackSelectServer(EventParams param) {
        Reporter.getInstance().trackSelectServer(param);
    }

    public static void trackCreateRole(EventParams param) {
        Reporter.getInstance().trackCreateRole(param);
    }

    public static void trackRoleLogin(EventParams param) {
        Reporter.getInstance().trackRoleLogin(param);
    }

    public static void trackRoleLogout(EventParams param) {
        Reporter.getInstance().trackRoleLogout(param);
    }

    public static void trackLevelUp(EventParams param) {
        Reporter.getInstance().trackLevelUp(param);
    }

    public static void trackPayBegin(EventParams param) {
        Reporter.getInstance().trackPayBegin(param);
    }

    public static void trackPayEnd(EventParams param) {
        Reporter.getInstance().trackPayEnd(param);
    }

    public static void trackPayCancel(EventParams param) {
        Reporter.getInstance().trackPayCancel(param);
    }

    public static void trackPayError(EventParams param) {
        Reporter.getInstance().trackPayError(param);
    }

    public static void trackUpdateBegin(String param) {
        Reporter.getInstance().trackUpdateBegin(param);
    }

    public static void trackUpdateEnd(String param) {
        Reporter.getInstance().trackUpdateEnd(param);
    }

    public static void trackUpdateError(String param) {
        Reporter.getInstance().trackUpdateError(param);
    }

    /**
     * Does nothing: unlike the other track methods, this one sends no event to Reporter.
     */
    public static void trackExitGame(EventParams eventParams) {
    }

    public static void trackSdkLogin(EventParams param) {
        Reporter.getInstance().trackSdkLogin(param);
    }

    public static void trackSdkLoginError(EventParams param) {
        Reporter.getInstance().trackSdkLoginError(param);
    }

    public static void trackUserLogin(EventParams param) {
        Reporter.getInstance().trackUserLogin(param);
    }

    public static void trackUserLoginError(EventParams param) {
        Reporter.getInstance().trackUserLoginError(param);
    }

    public static void trackRoleLoginError(EventParams param) {
        Reporter.getInstance().trackRoleLoginError(param);
    }
    //endregion

    public static String sdkVersion() {
        // Returns whatever the shared instance reports; BuildConfig is not read here.
        return Q1Sdk.sharedInstance().sdkVersion();
    }

}
