/*
 * Forwards the SDK's ad events to the TurboAgent library and reports each forwarded event through
 * Reporter. init reads the app ID and app name from manifest metadata, checks that TurboAgent can
 * be loaded, then builds the config and initializes the library. The outcome is kept in mMessage
 * and mAction and reported once per action through a preference flag. The event and lifecycle
 * methods that forward calls return early until mInit is set, and a failure inside a forwarded
 * call is only printed.
 */
package com.q1.sdk.manager.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * Holds the init state that every forwarding method checks, plus the message and action used in
 * the init report.
 */
public class KuaishouAdManagerImpl extends BaseAdManager {

    /**
     * TAG
     */
    public static final String TAG = "Q1SDK";

    /**
     * "快手"初始化状态
     */
    private boolean mInit = false;

    /**
     * 渠道sdk名称
     */
    private String mThirdSdkName = ActionConstants.Q1_NAME_KUAISHOU;

    /**
     * 初始化状态回调信息
     */
    private String mMessage = "";

    /**
     * 初始化状态回调事件
     */
    private String mAction = "";

    /**
     * 统计快手初始化状态
     *
     * @param appId
     * @param appName
     */
    private void trackKuaiShouSdkInit(String appId, String appName, Application application) {
        // When the preferences helper returns true for this key and action, the state counts as
        // already reported and nothing is sent.
        boolean hasReported = Q1SpUtils.isNeedReporterADInitState("q1_ad_kuaishou_init_reporter", mAction, application);
        if (hasReported) {
            return;
        }

        // The flag is saved before the report is built, so a repeated init with the same action
        // does not report again.
        Q1SpUtils.saveReporterAdInitState("q1_ad_kuaishou_init_reporter", mAction);

        EventParams params = new EventParams.Builder()
                .action(mAction)
                .thirdAppName(appName)
                .thirdAppId(String.valueOf(appId))
                .thirdSdkName(mThirdSdkName)
                .msg(mMessage)
                .thirdBuild();
        Log.d(TAG, "【上报】快手SDK上报状态" + mAction);
        Reporter.getInstance()
                .thirdSdkReporterStart(params);
    }

    @Override
    public void init(Application application) {
        String appId = Q1MetaUtils.getKuaishouAppId();
        String appName = Q1MetaUtils.getKuaishouAppName();

        try {
            // Throws ClassNotFoundException when the library is not packaged; the catch below only
            // logs it, so no init report is sent and mInit stays false.
            Class.forName("com.kwai.monitor.log.TurboAgent");

            // The app ID is checked first, so when both values are missing only the app ID failure
            // is reported.
            if (TextUtils.isEmpty(appId)) {
                mMessage = "未在AndroidManifest配置 Q1_KUAISHOU_APPID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackKuaiShouSdkInit(appId, appName, application);
                Log.d(TAG, mMessage);
                return;
            }

            if (TextUtils.isEmpty(appName)) {
                mMessage = "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                Log.d(TAG, mMessage);
                trackKuaiShouSdkInit(appId, appName, application);
                return;
            }

            // The channel is fixed to "kuaishou" and debug mode is always enabled.
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(application)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel("kuaishou")
                    .setEnableDebug(true)
                    .build();

            TurboAgent.init(turboConfig);
            // mInit becomes true only after TurboAgent.init returns without throwing.
            mInit = true;
            mMessage = "快手SDK初始化成功";
            mAction = ActionConstants.Q1_THIRD_INIT_SUC;

            trackKuaiShouSdkInit(appId, appName, application);
            Log.d(TAG, mMessage);
        } catch (Exception e) {
            mMessage = "快手SDK没有集成, " + e.getMessage();
            Log.d(TAG, mMessage);
        } catch (Error error) {
            mMessage = "快手SDK集成错误, " + error.getMessage();
            Log.d(TAG, mMessage);
        }
    }

    @Override
    public void register(AdParams adParams) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "kuaishou ad register");

        try {
            TurboAgent.onRegister();

            // Reported after the TurboAgent call, so a throwing call also skips the report.
            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(mThirdSdkName)
                    .thirdAppRegisterSuccess(adParams.registerResult)
                    .thirdBuild();
            Reporter.getInstance()
                    .thirdSdkReporterUser(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void purchase(AdParams adParams) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "kuaishou ad purchase");

        try {
            // The payment amount goes to TurboAgent as is and is turned into text for the report.
            TurboAgent.onPay(adParams.payNum);

            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(mThirdSdkName)
                    .thirdAppPayNum(adParams.payNum + "")
                    .thirdBuild();
            Reporter.getInstance()
                    .thirdSdkReporterUser(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate, onStart, onStop, onDestroy and login forward nothing to the library.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }

        try {
            // Only resume and pause are forwarded, as page resume and page pause.
            TurboAgent.onPageResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (!mInit) {
            return;
        }

        try {
            TurboAgent.onPagePause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void createRole(AdParams adParams) {
        // Unlike the other gated methods, this one logs the init state when it skips.
        if (!mInit) {
            Log.d(TAG, "快手 初始化 " + mInit);
            return;
        }
        Log.d(TAG, "kuaishou ad create role");

        try {
            TurboAgent.onGameCreateRole(adParams.roleName);

            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_CREATE_ROLE)
                    .thirdSdkName(mThirdSdkName)
                    .thirdAppRoleName(adParams.roleName)
                    .thirdBuild();
            Reporter.getInstance()
                    .thirdSdkReporterUser(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void levelUp(AdParams adParams) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "kuaishou ad level up");

        try {
            // The role level is passed unchanged to both TurboAgent and the report.
            TurboAgent.onGameUpgradeRole(adParams.level);

            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LEVEL_UP)
                    .thirdSdkName(mThirdSdkName)
                    .thirdAppLevel(adParams.level)
                    .thirdBuild();
            Reporter.getInstance()
                    .thirdSdkReporterUser(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(AdParams adParams) {

    }

}
