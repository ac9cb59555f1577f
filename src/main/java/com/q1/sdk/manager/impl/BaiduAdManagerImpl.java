/*
 * Adapts Baidu's action-tracking SDK to the AdManager contract. init first checks that the
 * BaiduAction class is present, then reads the set id and app secret from manifest metadata. On
 * success it initialises BaiduAction and sets mInit, and every event method returns early while
 * mInit is false. Each login, register or purchase event is logged to BaiduAction and also sent to
 * the SDK's Reporter under the matching action constant.
 */
package com.q1.sdk.manager.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAdManagerImpl extends BaseAdManager {

    public static final String TAG = "Q1SDK";
    /**
     * Set to true only after BaiduAction.init returns. It gates login, register, purchase, privacy
     * and permission forwarding.
     */
    private boolean mInit = false;

    /**
     * mAction and mMessage hold the latest init outcome, and trackBaiduSdkInit reads them. They
     * must therefore be assigned before each call to it.
     */
    public String mAction = "";
    public String mMessage = "";
    public String mThirdSdkName = ActionConstants.Q1_NAME_BAIDU;


    private void trackBaiduSdkInit(String appId, String secretKey, Application application) {
        // The report is skipped when Q1SpUtils says one is already recorded for the current
        // mAction.
        boolean hasReported = Q1SpUtils.isNeedReporterADInitState("q1_ad_baidu_init_reporter", mAction, application);
        if (hasReported) {
            return;
        }
        // The state is saved before the report is sent, not after it succeeds.
        Q1SpUtils.saveReporterAdInitState("q1_ad_baidu_init_reporter", mAction);
        EventParams eventParams = new EventParams.Builder().action(mAction)
                                                           .thirdAppId(String.valueOf(appId))
                                                           .thirdAppSecret(secretKey)
                                                           .thirdSdkName(mThirdSdkName)
                                                           .msg(mMessage)
                                                           .thirdBuild();
        Log.d(TAG, "【上报】百度SDK上报状态" + mAction);
        Reporter.getInstance().thirdSdkReporterStart(eventParams);
    }

    @Override
    public void init(Application application) {
        // A set id of zero or less is treated as not configured.
        long setId = Q1MetaUtils.getBaiduUserActionSetId();
        String secretKey = Q1MetaUtils.getBaiduAppSecret();
        try {
            // Throws when the Baidu SDK is absent. The catch below only logs, so mInit stays false
            // and no init report is sent.
            Class.forName("com.baidu.mobads.action.BaiduAction");
            if (setId <= 0) {
                mMessage = "未在AndroidManifest配置 Q1_BAIDU_SET_ID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                // The failure is reported with the set id as a string, for example "0".
                trackBaiduSdkInit(String.valueOf(setId), secretKey, application);
                Log.d(TAG, mMessage);
                return;
            }
            if (TextUtils.isEmpty(secretKey)) {
                mMessage = "未在AndroidManifest配置 Q1_BAIDU_APP_SECRET";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackBaiduSdkInit(String.valueOf(setId), secretKey, application);
                Log.d(TAG, mMessage);
                return;
            }

            BaiduAction.init(application, setId, secretKey);
            BaiduAction.setActivateInterval(application, 7);
            BaiduAction.setPrintLog(true);
            mInit = true;
            mAction = ActionConstants.Q1_THIRD_INIT_SUC;
            mMessage = "[Baidu SDK初始化成功]";
            trackBaiduSdkInit(String.valueOf(setId), secretKey, application);
            Log.d(TAG, mMessage);
        } catch (Exception e) {
            mMessage = "Baidu SDK没有集成, " + e.getMessage();
            Log.d(TAG, mMessage);
        } catch (Error e) {
            mMessage = "Baidu SDK没有集成, " + e.getMessage();
            Log.d(TAG, mMessage);
        }
    }

    @Override
    public void login(AdParams adParams) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // The login result is sent to Baidu under the key "isSuccess".
            object.put("isSuccess", adParams.loginResult);

            BaiduAction.logAction("LOGIN", object);

            EventParams eventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_LOGIN)
                                                               .thirdSdkName(mThirdSdkName)
                                                               .thirdAppLoginSuccess(adParams.loginResult)
                                                               .thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(eventParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs before the mInit check, so the base handling happens even when Baidu is not
        // initialised.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!mInit) {
            return;
        }
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void purchase(AdParams adParams) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // Baidu gets payNum multiplied by 100.0, so 6 becomes 600.0. The Reporter gets payNum
            // unscaled, as a string.
            object.put("purchase_money", adParams.payNum * 100.0);

            BaiduAction.logAction("PURCHASE", object);

            EventParams eventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_PURCHASE)
                                                               .thirdSdkName(mThirdSdkName)
                                                               .thirdAppPayNum("" + adParams.payNum)
                                                               .thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(eventParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(AdParams adParams) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // The registration result is sent to Baidu under the same "isSuccess" key that login
            // uses.
            object.put("isSuccess", adParams.registerResult);

            BaiduAction.logAction("REGISTER", object);

            EventParams eventParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_REGISTER)
                                                               .thirdSdkName(mThirdSdkName)
                                                               .thirdAppRegisterSuccess(adParams.registerResult)
                                                               .thirdBuild();
            Reporter.getInstance().thirdSdkReporterUser(eventParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrivacyStatus(int index) {
        if (!mInit) {
            return;
        }
        // Only index 1 maps to status 1; every other value, including 0, maps to -1.
        if (index == 1) {
            BaiduAction.setPrivacyStatus(1);
        } else {
            BaiduAction.setPrivacyStatus(-1);
        }
    }

}
