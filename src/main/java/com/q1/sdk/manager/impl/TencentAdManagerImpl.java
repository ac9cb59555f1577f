/*
 * Forwards resume, purchase, register, login and user-id events to the Tencent GDT action SDK and
 * mirrors each one to the SDK's own reporter. init checks that the GDT class is present and that
 * the action set id and app secret are configured in meta-data. It then initializes GDT and
 * records the outcome through trackGdtSdkInit. Every event method does nothing until init succeeds
 * and sets mInit. mMessage and mAction hold the last init outcome and are read by trackGdtSdkInit.
 */
package com.q1.sdk.manager.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentAdManagerImpl extends BaseAdManager {
    /**
     * Set only after GDTAction.init returns and never cleared, so a failed init leaves all event
     * methods inactive.
     */
    private boolean mInit = false;
    public static final String TAG = "Q1SDK";

    private String mThirdSdkName = ActionConstants.Q1_NAME_GDT;
    private String mMessage = "";
    /**
     * Assigned before each trackGdtSdkInit call; it is both the reported action and the key
     * checked in preferences.
     */
    private String mAction = "";


    /**
     * When the preference helper returns true for this action under "q1_ad_tencent_init_reporter",
     * nothing is sent. Otherwise the state is saved before reporting, so each distinct action,
     * failure or success, is reported at most once.
     */
    private void trackGdtSdkInit(String thirdAppId, String thirdAppSecret, Application application) {
        boolean hasReported = Q1SpUtils.isNeedReporterADInitState("q1_ad_tencent_init_reporter",
                mAction, application);

        if (hasReported) {
            return;
        }
        Q1SpUtils.saveReporterAdInitState("q1_ad_tencent_init_reporter", mAction);

        EventParams eventParams = new EventParams.Builder()
                .action(mAction)
                .thirdAppId(String.valueOf(thirdAppId))
                .thirdAppSecret(thirdAppSecret)
                .thirdSdkName(mThirdSdkName)
                .msg(mMessage)
                .thirdBuild();


        Log.d(TAG, "【上报】广点通SDK上报状态" + mAction);
        Reporter.getInstance().thirdSdkReporterStart(eventParams);
    }

    @Override
    public void init(Application application) {
        String actionSetId = Q1MetaUtils.getTencentUserActionSetId();
        String appSecret = Q1MetaUtils.getTencentAppSecret();

        try {
            // A missing GDT library throws here, ClassNotFoundException or an Error, and both
            // catches only log it, so no init event is reported.
            Class.forName("com.qq.gdt.action.GDTAction");
            // The set id is checked first, so when both values are missing only the set-id failure
            // is reported.
            if (TextUtils.isEmpty(actionSetId)) {
                mMessage = "未在AndroidManifest配置 Q1_TENCENT_SET_ID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackGdtSdkInit(actionSetId, appSecret, application);
                Log.d(TAG, mMessage);
                return;
            }
            if (TextUtils.isEmpty(appSecret)) {
                mMessage = "未在AndroidManifest配置 Q1_TENCENT_APP_SECRET";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackGdtSdkInit(actionSetId, appSecret, application);
                Log.d(TAG, mMessage);
                return;
            }

            GDTAction.init(application, actionSetId, appSecret);
            mInit = true;
            mMessage = "广点通SDK初始化成功";
            mAction = ActionConstants.Q1_THIRD_INIT_SUC;
            trackGdtSdkInit(actionSetId, appSecret, application);
            Log.d(TAG, mMessage);
        } catch (Exception e) {
            mMessage = "广点通SDK没有集成, " + e.getMessage();
            Log.d(TAG, mMessage);
        } catch (Error e) {
            mMessage = "广点通SDK没有集成, " + e.getMessage();
            Log.d(TAG, mMessage);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }

        try {
            // START_APP is logged on every resume once init has succeeded.
            GDTAction.logAction("START_APP");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void purchase(AdParams params) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "tencent ad purchase");
        try {
            JSONObject jsonObject = new JSONObject();
            // payNum is scaled by 100.0, e.g. 6 becomes 600.0, and the reporter receives the same
            // product as the text "600.0".
            jsonObject.put("value", params.payNum * 100.0);
            GDTAction.logAction("PURCHASE", jsonObject);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(mThirdSdkName)
                    .thirdAppPayNum("" + params.payNum * 100.0)
                    .thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(AdParams params) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "tencent ad register");
        try {
            JSONObject registerJson = new JSONObject();
            registerJson.put("isSuccess", params.registerResult);
            // registerResult is passed through unchanged as isSuccess.
            GDTAction.logAction("REGISTER", registerJson);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(mThirdSdkName)
                    .thirdAppRegisterSuccess(params.registerResult)
                    .thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(AdParams params) {
        if (!mInit) {
            return;
        }
        Log.d(TAG, "tencent ad login");
        try {
            // Login goes through ActionUtils with method "sdkLogin", and any Exception is caught,
            // not just JSON errors.
            ActionUtils.onLogin("sdkLogin", params.loginResult);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LOGIN)
                    .thirdSdkName(mThirdSdkName)
                    .thirdAppLoginSuccess(params.loginResult)
                    .thirdBuild();

            Reporter.getInstance().thirdSdkReporterUser(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueId(String userId) {
        if (!mInit) {
            return;
        }
        try {
            // The same id goes to GDT and to the reporter event.
            GDTAction.setUserUniqueId(userId);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_USER_UNIQUE_ID)
                    .thirdSdkName(mThirdSdkName)
                    .userUniqueId(userId)
                    .thirdBuild();

            Reporter.getInstance().thirdSdkReporterUser(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setPrivacyStatus(int status) {

    }

}
