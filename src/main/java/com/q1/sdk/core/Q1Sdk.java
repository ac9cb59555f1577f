/*
 * Acts as the process-wide singleton the game calls into. init stores the activity and config,
 * starts the common Android library, reads the app id and environment from manifest metadata,
 * pulls shared managers from ObjectPoolController and then requests remote config. The config
 * callbacks decide whether to show the channel privacy policy. threeSDKInit starts reporting,
 * advertising, push and emulator detection; it is called from setReporterInfo, and from
 * showPrivacyPolicy when no privacy prompt is pending. Lifecycle forwarders dereference manager
 * fields that initManager fills, so init must run first. Consent and simulator flags persist
 * through SpUtils and Q1SpUtils.
 */
package com.q1.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.q1.common.AndroidLibrary;
import com.q1.common.log.DefaultCallback;
import com.q1.common.log.Logger;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.helper.HttpHelper;
import com.q1.sdk.manager.DeviceManager;
import com.q1.sdk.manager.OnlineTimeManager;
import com.q1.sdk.manager.PermissionManager;
import com.q1.sdk.manager.UserManager;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.service.ChannelService;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.utils.EmulatorUtils;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.webview.WebActivity;

import java.lang.reflect.Method;
import java.util.List;

public class Q1Sdk {
    /**
     * Preference key set true by setReporterInfo. It is read by shouldCollectInfo and
     * showPrivacyPolicy when manifest metadata says the game's own privacy UI is used.
     */
    private static final String KEY_PRIVACY_UI = "q1_game_privacy_ui";

    /**
     * Preference key written by getEmulator and read by isEmulator, which defaults to false when
     * it was never written.
     */
    public static final String KEY_IS_SIMULATOR = "q1_is_simulator";

    /**
     * Written by setRoleLogin and logout and read by isRoleLogin; volatile makes the latest write
     * visible to other threads.
     */
    private volatile boolean mIsRoleLogin;
    private Activity mActivity;
    private Context mApplicationContext;
    private Application mApplication;
    private SdkConfig mConfig;
    private Q1Configuration mConfiguration;
    /**
     * Starts as an empty entity so the field is non-null before remote config arrives; onSuccess
     * replaces it.
     */
    private ConfigEntity mConfigEntity = new ConfigEntity();
    private UserManager mUserManager;
    private ChannelService mChannelService;
    private DeviceManager mDeviceManager;
    private PermissionManager mPermissionManager;
    private ViewManager mViewManager;
    private OnlineTimeManager mOnlineTimeManager;
    private ConfigService mConfigManager;
    /**
     * Set true once init finishes setup, and again on config success. It gates requestPermissions,
     * hasPermission, setEnvironment, setRaidAndRsid and isSimulator. It stays false when the app
     * id is missing or init throws.
     */
    private boolean mInit;
    private AndroidLibrary mAndroidLibrary;
    /**
     * Set by setShowAge; showAge posts the popup only while this is false.
     */
    private boolean isShowAge = false;

    private String TAG = "Q1SDK";

    /**
     * Fills the manager fields from ObjectPoolController. checkClipboard relies on
     * mApplicationContext, which init assigns before calling this.
     */
    private void initManager() {
        // 渠道服务
        mChannelService = ObjectPoolController.getChannelService();
        // 用户管理器
        mUserManager = ObjectPoolController.getUserManger();
        // 设备管理器
        mDeviceManager = ObjectPoolController.getDeviceManager();
        // 权限管理器
        mPermissionManager = ObjectPoolController.getPermissionManager();
        // 页面管理器
        mViewManager = ObjectPoolController.getViewManager();
        // 渠道服务
        mChannelService.checkClipboard(mApplicationContext);
        //统计管理器
        mOnlineTimeManager = ObjectPoolController.getOnlineTimeManager();
        //配置管理器
        mConfigManager = ObjectPoolController.getConfigService();
        // Must run before getLogLevel, which init calls right after initManager to configure
        // Q1LogUtils.
        ObjectPoolController.getPropertiesManager().init();
    }

    private static volatile Q1Sdk sInstance;
    private Q1Sdk() {
    }

    /**
     * Double-checked locking; the volatile sInstance ensures other threads never see a partly
     * constructed instance.
     */
    public static Q1Sdk sharedInstance() {
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new Q1Sdk();
                }
            }
        }
        return sInstance;
    }


    // ======================================= callback invoker ================================

    public void login() {
    }

    public void switchAccount() {
    }

    public void pay(PayParams params) {
    }


    public void register() {
    }

    /**
     * Exceptions from the popup utility are logged here rather than thrown to the game.
     */
    public void closeAge() {
        try {
            PopUtils.closeAgePop();
        }catch (Exception e){
            Log.e(TAG, "close is exception " + e.getMessage());
        }
    }

    /**
     * Returns silently until both setActivity or init and initManager have run. The popup needs
     * the config to allow age display and isShowAge to be false.
     */
    public void showAge() {
        if (mActivity == null || mConfigManager == null) {
            return;
        }
        Log.e(TAG, isShowAge + ",isShowAgeAppropriate:" + mConfigManager.showAgeAppropriate());
        if (mConfigManager.showAgeAppropriate()) {
            if (!isShowAge) {
                // Posting to the decor view defers the work to the main thread. runOnUiThread
                // called from there runs at once, so the catch also covers exceptions thrown by
                // showAgePop itself.
                mActivity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PopUtils.showAgePop(mActivity);
                                }
                            });
                        } catch (Exception e) {
                            Log.e(TAG, "showAgePop is exception " );
                        }
                    }
                });
            }
        }
    }


    /**
     * Uses whichever activity was set last; the inner flag is passed through to WebActivity
     * unchanged.
     */
    public void openLink(String url, boolean inner) {
        WebActivity.launch(mActivity, url, inner);
    }

    /**
     * Valid only after initManager has initialised the properties manager.
     */
    public int getLogLevel() {
        return ObjectPoolController.getPropertiesManager().getLogLevel();
    }

    /**
     * 返回true表示 SDK支持页面化权限申请
     * false 表示 SDK 不支持 SDK内部页面化的权限申请，运行时权限申请会全部交由游戏层去申请
     *
     * @return boolean
     */
    public boolean isChannelSDK() {
        // Always returns true.
        return true;
    }

    /**
     * 无页面权限申请
     *
     * @param permissions 申请的权限
     * @param callback    结果回调
     */
    public void requestPermissions(String[] permissions, final InnerPermissionCallback callback) {
        // Before init the request is dropped and the callback is never invoked.
        if (!mInit) {
            return;
        }
        mPermissionManager.requestPermissions(permissions, callback);
    }

    public boolean hasPermission(String... permissions) {
        // Reports false before init, whatever the real grant state is.
        if (!mInit) {
            return false;
        }
        return mPermissionManager.hasPermission(permissions);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public boolean isDebug() {
        // True only when the environment equals 4. mConfig is assigned in init, so this needs init
        // to have been called.
        return mConfig.getEnvironment() == 4;
    }

    public SdkConfig getConfig() {
        return mConfig;
    }

    public boolean isInit() {
        return mInit;
    }


    public void setRoleLogin(boolean roleLogin) {
        mIsRoleLogin = roleLogin;
    }

    public boolean isRoleLogin() {
        return mIsRoleLogin;
    }

    public Q1Callback getCallback() {
        // Goes through getConfig, so it also depends on init having stored a config.
        return getConfig().getCallback();
    }

    public void setEnvironment(int environment) {
        // Ignored before init. A value applied here overrides the one init read from the manifest.
        if (!mInit) {
            return;
        }
        Q1LogUtils.d("setEnvironment: " + environment);
        mConfig.setEnvironment(environment);
    }

    public Q1Configuration getConfiguration() {
        // Null until the first onResume; before then each call returns a new default object that
        // is not stored.
        return mConfiguration == null ? new Q1Configuration() : mConfiguration;
    }

    // ======================================= activity lifecycle ================================
    public void onStart() {

    }

    public void onPause() {
        // mOnlineTimeManager comes from initManager, so onPause and onResume require a completed
        // init.
        mOnlineTimeManager.onPause();
        Reporter.getInstance().onPause();
        ToutiaoHelper.getInstance().onPause();
    }

    public void onResume() {
        // Replaced with a new instance on every resume.
        mConfiguration = new Q1Configuration();
        mOnlineTimeManager.onResume();
        Reporter.getInstance().onResume();
        ToutiaoHelper.getInstance().onResume();
    }

    public void onStop() {
        Reporter.getInstance().onStop();
    }

    public void onRestart() {
        Reporter.getInstance().onRestart();
    }

    public void onDestroy() {
        Reporter.getInstance().onDestroy();
        Advertiser.getInstance().onDestroy();
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the permission manager can finish requests that went through another
        // activity.
        mPermissionManager.onActivityResult(requestCode, resultCode, data);
    }

    //获取头条打包渠道号信息
    public void getHumeSdkChannelInfo() {
        try {
            Class.forName("com.bytedance.hume.readapk.HumeSDK");
            String channelId = HumeSDK.getChannel(Q1Sdk.sharedInstance().getActivity());
            Q1LogUtils.d("getHumeSdkChannelInfo ,radid-->" + channelId + ",version-->" + HumeSDK.getVersion());
            Q1Sdk.sharedInstance().setRaidAndRsid(channelId, "");
        } catch (Exception e) {
            Q1LogUtils.e("Report Toutiao ChannelId fail. exception msg:" + e.getMessage());
        }


    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both the permission manager and Advertiser receive every result.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Advertiser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // =============================== life cycle end ====================

    /**
     * 获取用户账户验证结果
     */
    public int getIdAuth() {
        return mUserManager.getIdAuth();
    }

    public String getCompanyName() {
        return ObjectPoolController.getConfigService().getCompany();
    }

    /**
     * Reports accumulated online time before clearing the role-login flag and stored role info.
     */
    public void logout() {
        Log.d(TAG, "q1sdk logout");
        mIsRoleLogin = false;
        ObjectPoolController.getOnlineTimeManager().reportOnlineTimeInternal();
        Q1Sdk.sharedInstance().setRoleLogin(false);
        ReportSpUtils.clearRoleInfo();
    }

    /**
     * Marks the game privacy UI as agreed, clears the pending channel-policy flag and reports
     * agreement. The third-party SDKs are started first.
     */
    public void setReporterInfo() {
        threeSDKInit();
        SpUtils.putBoolean(KEY_PRIVACY_UI, true);
        Q1SpUtils.saveShouldShowChannelPriPolicy(false);
        CallbackManager.getInstance().onAgreeResult(true);
    }

    /**
     * 是否需要暂停信息收集（隐私政策尚未同意）
     *
     * @return boolean
     */
    public boolean shouldCollectInfo() {
        // Returns true when collection must pause. With game privacy in use and KEY_PRIVACY_UI
        // false, the result is true. Otherwise, it is true when config needs the policy and the
        // stored channel flag is set. Every other combination returns false.
        Q1LogUtils.d("shouldCollectInfo:not sdk pri agree");
        boolean hasChannelPolicy = Q1SpUtils.shouldShowChannelPrivacyPolicy();
        boolean isShow = ObjectPoolController.getConfigService().needShowPrivacyPolicy();
        boolean isUsedGamePrivacy = Q1MetaUtils.getGamePrivacy();
        Q1LogUtils.d("shouldCollectInfo: has:" + hasChannelPolicy + ",needShow;" + isShow
                + "game:" + SpUtils.getBoolean(KEY_PRIVACY_UI));
        if (isUsedGamePrivacy && !SpUtils.getBoolean(KEY_PRIVACY_UI)) {
            Q1LogUtils.d("shouldCollectInfo:not game pri agree");
            return true;
        }
        if (!isUsedGamePrivacy && isShow && hasChannelPolicy) {
            Q1LogUtils.d("shouldCollectInfo:not sdk pri agree");
            return true;
        }
        Q1LogUtils.d("shouldCollectInfo:agree pri");
        return false;
    }

    /**
     * 是否需要显示渠道隐私协议
     *
     * @return boolean
     */
    public boolean shouldShowChannelPrivacyPolicy() {
        // True only when config asks for the policy, the stored channel flag is still set and the
        // game's own privacy UI is not used.
        boolean isShow = ObjectPoolController.getConfigService().needShowPrivacyPolicy();
        Q1LogUtils.d("shouldShowChannelPrivacyPolicy isShow" + isShow + ",has:" + Q1SpUtils.shouldShowChannelPrivacyPolicy());
        boolean isUsedGamePrivacy = Q1MetaUtils.getGamePrivacy();
        return isShow && Q1SpUtils.shouldShowChannelPrivacyPolicy() && !isUsedGamePrivacy;
    }

    /**
     * 由 sdk 调用显示隐私协议
     */
    public void showPrivacyPolicy() {
        // Called from both config callbacks, so it runs whether or not the config request
        // succeeded.
        Log.d(TAG, "need show pri:" + shouldShowChannelPrivacyPolicy());
        if (shouldShowChannelPrivacyPolicy()) {
            // showChannelPrivacyPolicy posts to the UI thread again; on the UI thread that second
            // post runs immediately.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showChannelPrivacyPolicy(new PrivacyPolicyCallback() {
                        @Override
                        public void onAgreed() {
                            Log.d(TAG, "onAgreed PrivacyPolicy:");
                            // Agree and refuse are both reported through CallbackManager, which
                            // passes the result to the game.
                            CallbackManager.getInstance().onAgreeResult(true);
                        }

                        @Override
                        public void onRefused() {
                            Log.d(TAG, "onRefused PrivacyPolicy:");
                            CallbackManager.getInstance().onAgreeResult(false);

                        }
                    });
                }
            });
        } else {
            Q1LogUtils.d("agree pri:" + Q1MetaUtils.getGamePrivacy() + SpUtils.getBoolean(KEY_PRIVACY_UI));
            if (Q1MetaUtils.getGamePrivacy() && !SpUtils.getBoolean(KEY_PRIVACY_UI)) {
                Q1LogUtils.d("agree pri game ui:" + Q1MetaUtils.getGamePrivacy());
                //如果使用了游戏的ui，并且没有同意游戏的隐私政策，则要，本地保存有对应的需要显示渠道隐私政策的标识符
                Q1SpUtils.saveShouldShowChannelPriPolicy(true);

            } else {
                // No prompt is pending, so third-party SDKs start now, the channel flag is cleared
                // and agreement is reported at once.
                threeSDKInit();
                Q1SpUtils.saveShouldShowChannelPriPolicy(false);
                Q1LogUtils.d("agree pri sdk");
                CallbackManager.getInstance().onAgreeResult(true);

            }
        }
    }

    public void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObjectPoolController.getViewManager().showChannelPrivacyPolicy(callback);
            }
        });
    }

    public void showPrivacyPolicyView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The policy URL comes from the saved config and opens with the inner flag set.
                WebActivity.launch(mActivity,
                        ObjectPoolController.getConfigService().getPrivacyPolicy(),
                        true
                );
            }
        });
    }

    /**
     * 是否为模拟器
     *
     * @return boolean
     */
    public boolean isSimulator() {
        // Asks the device manager live and returns false before init. isEmulator instead reads the
        // stored flag.
        if (!mInit) {
            return false;
        }
        return mDeviceManager.isSimulator();
    }

    /**
     * Each call refreshes mConfig, mActivity and the application references, even after a
     * successful init.
     */
    public void init(final Activity activity, SdkConfig config) {
        try {
            mConfig = config;
            mActivity = activity;
            mApplication = activity.getApplication();
            mApplicationContext = activity.getApplicationContext();
            // Repeated calls after success only swap the activity and config and skip the rest of
            // setup.
            if (mInit) {
                return;
            }
            // 安卓框架初始化
            mAndroidLibrary = new AndroidLibrary
                    .Builder()
                    .logLevel(1024)
                    .builder();
            mAndroidLibrary.init(mApplicationContext);
            // A missing app id in manifest metadata aborts; mInit stays false, so gated methods
            // become no-ops.
            if (TextUtils.isEmpty(Q1MetaUtils.appId())) {
                Q1LogUtils.d("Init failed, please set your app id in AndroidManifest.xml");
                mInit = false;
                return;
            }
            int environment = Q1MetaUtils.getEnvironment();
            // -1 means the manifest sets no environment; any other value overrides the one in the
            // passed config.
            if (environment != -1){
                Log.d(TAG, "set environment by config in manifest");
                mConfig.setEnvironment(environment);
            }
            // 框架初始化
            initManager();
            Q1LogUtils.init(getLogLevel(), Q1Utils.getLogCachePatch());
            Log.d(TAG, "getLogLevel:" + getLogLevel());
            // Routes debug logs from the common library into Q1LogUtils.
            Logger.addCallback("Q1COMMON", new DefaultCallback() {
                @Override
                public void d(String tag, String msg) {
                    Q1LogUtils.d("" + msg);
                }
            });
            // Below, mInit is set true without waiting on this result, so gated methods work even
            // when the config request fails.
            HttpHelper.getConfig(new InnerCallback<ConfigEntity>() {
                @Override
                public void onFailure(int code, String msg) {
                    Log.d(TAG, "get config onFailure msg:" + msg);
                    showPrivacyPolicy();
                }

                @Override
                public void onSuccess(ConfigEntity entity, String msg) {
                    // A null entity leaves the saved config untouched and shows no privacy prompt.
                    if (entity == null) {
                        return;
                    }
                    mConfigEntity = entity;
                    Log.d(TAG, "get config onSuccess:" + entity.getName());
                    ObjectPoolController.getConfigService().saveConfig(entity);
                    Q1LogUtils.d("getConfig：" + entity.toString());
                    mInit = true;
                    showPrivacyPolicy();
                }
            });

            Log.d(TAG, "Init succeed, sdk ver:" + Q1Utils.getVersion() + ", environment: " + getConfig().getEnvironment());
            mInit = true;

            //获取今日头条打包渠道号
            getHumeSdkChannelInfo();

            //开始上报
            if (!Q1SpUtils.isReporterOnStart()) {
                Reporter.getInstance().onStart();
                Q1SpUtils.saveReporterOnStartState(true);
            }
        } catch (Exception e) {
            // Any exception is reported as an SDK error and leaves mInit false, while the
            // references assigned above stay set.
            Reporter.getInstance().openSdkError("msg=" + e.getMessage());
            Q1LogUtils.d("Init failed, " + e.getMessage());
            mInit = false;
        }
    }

    public String sdkVersion() {
        return Q1Utils.getVersion();
    }

    public void uploadImage(String appid, String pid, String serverId, String actorId, String actorName, int limitMemorySize) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewManager.showImageDialog(appid,
                        pid,
                        serverId,
                        actorId,
                        actorName,
                        limitMemorySize,
                        mActivity);
            }
        });
    }

    public String customizedFunction(String name) {
        // Always returns null, whatever the name.
        return null;
    }

    public void setRaidAndRsid(String radid, String rsid) {
        // Ignored before init, since mChannelService is only set by initManager.
        if (!mInit) {
            return;
        }
        Q1LogUtils.d("setRaidAndRsid, radid:  " + radid + ", rsid: " + rsid);
        mChannelService.setRadidAndRsid(radid, rsid);
    }


    public void threeSDKInit() {
        // Reporter must be initialised with the application context before openSdk and onCreate.
        // Emulator detection runs before the advertiser and push SDKs start.
        Reporter.getInstance().init(mApplicationContext);
        Reporter.getInstance().openSdk();
        Reporter.getInstance().onCreate();
        getEmulator();
        Advertiser.getInstance().onCreate();
        Advertiser.getInstance().setUserUniqueId(Q1Utils.uuid());
        // The advertiser gets a generated unique id and privacy status 1. The push manager is
        // initialised before being told that privacy was granted.
        Advertiser.getInstance().setPrivacyStatus(1);
        ToutiaoHelper.getInstance().initToutiao();
        ObjectPoolController.getPushManager().init(mApplication);
        ObjectPoolController.getPushManager().submitPrivacyGrantResult(true);
    }

    public void getEmulator() {
        // Writes nothing while Q1PlatformSDK reports the channel policy as pending, so isEmulator
        // keeps its last stored value.
        if (Q1PlatformSDK.shouldShowChannelPrivacyPolicy()) {
            return;
        }

        String value = "";
        try {
            // Reflection reads the hidden SystemProperties.get; any failure leaves value empty and
            // falls through to the package scan.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class});
            value = (String) method.invoke(clazz, new Object[]{"ro.kernel.qemu"});
        } catch (Exception e) {
        }
        // A property value of "1" is stored as a simulator and skips the package scan.
        if ("1".equals(value)) {
            SpUtils.putBoolean(KEY_IS_SIMULATOR, true);
            return;
        }

        List<PackageInfo> allApps = EmulatorUtils.getPackageInfoList();
        // An empty or null package list stores false.
        if (allApps == null || allApps.size() == 0) {
            SpUtils.putBoolean(KEY_IS_SIMULATOR, false);
        } else {
            // Any matching package stores true. With no match, nothing is written and the previous
            // stored value remains.
            for (PackageInfo info : allApps) {
                boolean isMatched = EmulatorUtils.compareSimulator(info.packageName);
                if (isMatched) {
                    SpUtils.putBoolean(KEY_IS_SIMULATOR, true);
                }
            }

        }


    }

    public boolean isEmulator() {
        // False when getEmulator has never written the flag.
        return SpUtils.getBoolean(KEY_IS_SIMULATOR, false);
    }

    public void setShowAge(boolean showAge) {
        // While true, showAge does nothing.
        isShowAge = showAge;
    }

}
