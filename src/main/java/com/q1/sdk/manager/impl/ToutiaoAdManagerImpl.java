/*
 * Connects the ByteDance AppLog SDK to the Q1 ad-manager interface and copies each forwarded event
 * to the Q1 Reporter. init checks that the AppLog classes are on the classpath and that an app id
 * is configured, then starts AppLog and sets mInit. The guarded event and lifecycle methods return
 * early until that flag is true, so init must run first. The init outcome is kept in mAction and
 * mMessage, which trackTouTiaoSdkInit reads when reporting it. Purchases pass through getPayNum,
 * where config may change the amount before AppLog sees it.
 */
package com.q1.sdk.manager.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

/**
 * 头条上报
 */
public class ToutiaoAdManagerImpl extends BaseAdManager {

    private Application mApplication;
    public static final String TAG = "Q1SDK-Toutiao";
    /**
     * Set only after AppLog.init returns; a missing app id or any thrown failure leaves it false,
     * and every guarded method then does nothing.
     */
    private boolean mInit = false;

    private String mThirdSdkName = ActionConstants.Q1_NAME_TOUTIAO;
    /**
     * mMessage and mAction hold the last init outcome and are read by trackTouTiaoSdkInit, so they
     * must be assigned before each call to it.
     */
    private String mMessage = "";
    private String mAction = "";

    @Override
    public void init(Application application) {
        mApplication = application;
        String sdkVersion = "5.3.0";

        String aid = Q1MetaUtils.toutiaoAppId();
        String channel = "toutiao";
        try {
            // Throws ClassNotFoundException when the AppLog library is not packaged, which lands
            // in the Exception handler before any config is built and leaves mInit false.
            Class.forName("com.bytedance.applog.InitConfig");

            // A missing app id is still reported through trackTouTiaoSdkInit as an init failure,
            // while a missing library is only logged.
            if (TextUtils.isEmpty(aid)) {
                mMessage = "未在AndroidManifest配置 Q1_TOUTIAO_APPID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackTouTiaoSdkInit(aid);
                Log.d(TAG, mMessage);
                return;
            }
            Log.d(TAG, "initTouTiao aid:" + aid);

            InitConfig config = new InitConfig(aid, channel);
            config.setUriConfig(0);

            //在控制台输出日志
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable t) {
                    Log.d(TAG, msg + ", " + t);
                }
            });
            config.setEnablePlay(true);//开启game统计
            config.setAbEnable(true);//开启ab测试服务
            config.setAutoStart(true);
            // AppLog is started with the Application rather than an Activity, and the same
            // Application is passed to onPause and onResume later.
            AppLog.init(application, config);
            mInit = true;
            mMessage = "头条初始化成功, " + sdkVersion + " ";
            mAction = ActionConstants.Q1_THIRD_INIT_SUC;
            trackTouTiaoSdkInit(aid);
            Log.d(TAG, mMessage);
        } catch (Exception e) {
            mInit = false;
            Log.d(TAG, mMessage);
        } catch (Error e) {
            mInit = false;
            Log.d(TAG, mMessage);
        }
    }

    private void trackTouTiaoSdkInit(String appId) {
        // The check and the save use the same key, q1_ad_toutiao_init_reporter, so the stored
        // value is the action of the last report sent; when the check returns true for the current
        // action the report is skipped.
        if (Q1SpUtils.isNeedReporterADInitState("q1_ad_toutiao_init_reporter", mAction, mApplication)) {
            return;
        }
        Q1SpUtils.saveReporterAdInitState("q1_ad_toutiao_init_reporter", mAction);
        EventParams iniEventParams = new EventParams.Builder().action(mAction).thirdAppId(String.valueOf(appId))
                .thirdSdkName(mThirdSdkName).msg(mMessage).thirdBuild();
        Log.d(TAG, "【上报】头条SDK上报状态" + mAction);
        Reporter.getInstance().thirdSdkReporterStart(iniEventParams);
    }

    @Override
    public void onPause() {
        if (!mInit) {
            return;
        }
        AppLog.onPause(mApplication);
    }

    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }
        AppLog.onResume(mApplication);
    }

    @Override
    public void setPrivacyStatus(int status) {

    }

    @Override
    public void login(AdParams data) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "toutiao login");
        // The AppLog call and the Q1 report share one try, so an exception from GameReportHelper
        // also skips the Q1 report.
        try {
            GameReportHelper.onEventRegister("sdkLogin", data.loginResult);
            EventParams loginEventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_LOGIN)
                    .thirdSdkName(mThirdSdkName).thirdAppLoginSuccess(data.loginResult).thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(loginEventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(AdParams data) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "toutiao register");
        try {
            GameReportHelper.onEventRegister("sdkRegister", data.registerResult);
            EventParams registerEventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(mThirdSdkName).thirdAppRegisterSuccess(data.registerResult).thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(registerEventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void purchase(AdParams adParams) {
        if (!mInit) {
            return;
        }
        try {

            // The amount is cast to int before adjustment, and AppLog receives the adjusted value
            // rather than the original.
            int curPayNum = getPayNum((int) adParams.payNum);
            // A zero or negative adjusted amount skips the AppLog purchase event, but the Q1
            // report below is still sent with both amounts; for example, an amount of 0 with no
            // rule list stays 0, sends nothing to AppLog, and reports 0 and 0.
            if (curPayNum > 0) {
                GameReportHelper.onEventPurchase("", "", "", 1,
                        "", "¥", true, curPayNum);
            }
            Log.d(TAG, "toutiao setPurchase： " + adParams.payNum + ",random Purchase:" + curPayNum);
            EventParams purchaseEventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(mThirdSdkName).thirdAppPayNum("" + adParams.payNum)
                    .thirdAppRandomPayNum("" + curPayNum).thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(purchaseEventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueId(String id) {
        if (!mInit) {
            return;
        }
        try {
            AppLog.setUserUniqueID(id);
            EventParams userIdEventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_USER_UNIQUE_ID)
                    .thirdSdkName(mThirdSdkName).userUniqueId(id).thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(userIdEventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Returns the amount unchanged when getPayReport() is true, or when it is false but the rule
     * list is null or empty. Only a false flag with a non-empty list passes the amount to
     * Q1Utils.sortReportEntityList, and that result is returned as it is.
     */
    private int getPayNum(int payNum) {
        if (!ObjectPoolController.getConfigService().getPayReport()) {
            List<TouTiaoReportEntity> touTiaoReportEntityList = ObjectPoolController.getConfigService().getPayReportList();
            if (touTiaoReportEntityList == null || touTiaoReportEntityList.size() == 0) {
                Q1LogUtils.d("未获取到配置规则");
                return payNum;
            }
            return Q1Utils.sortReportEntityList(touTiaoReportEntityList, payNum);
        }
        return payNum;
    }

}
