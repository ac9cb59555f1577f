/*
 * Wraps the MobPush SDK manager so the SDK can start push, submit the user's privacy choice and
 * send registration, display and click events to analytics through Reporter.trackThinking. init
 * checks that the MobPush class can be loaded, starts the SDK and registers a notification
 * receiver whose callbacks feed reportPush. Every report first asks MobPush for the registration
 * ID through a callback and adds the device UUID from Q1Utils. The registration outcome is
 * reported only after privacy consent has been submitted. switchDomainAbroad,
 * parseMainPluginPushIntent and checkPushStatus do nothing until init has succeeded;
 * submitPrivacyGrantResult has no such check.
 */
package com.q1.sdk.manager.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.pushsdk_android.callback.NotificationReceiver;
import com.q1.pushsdk_android.callback.ResultCallback;
import com.q1.pushsdk_android.callback.RidCallback;
import com.q1.pushsdk_android.manager.MobPushSDKManagerImpl;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.PushManager;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送初始化相关
 */
public class MobPushManagerImpl implements PushManager {

    /**
     * TAG
     */
    public static final String TAG = "MobPushManagerImpl";

    /**
     * MobPush初始化状态
     */
    private boolean mInit = false;

    /**
     * 推送注册上报（用户同意隐私协议之后）
     */
    private void reportPushRegisterResult() {
        try {
            // The registration ID arrives through a callback, so the report is built there; the
            // catch only covers errors thrown while making the request.
            MobPushSDKManagerImpl.getInstance().getRegistrationId(new RidCallback<String>() {
                @Override
                public void onCallback(String rid) {
                    Map<String, String> extra = new HashMap<>();
                    extra.put(ReportConstants.UUID, Q1Utils.uuid());
                    // A non-empty ID is reported as success and also stored as a user profile
                    // property; an empty one is reported as a failure with a fixed message.
                    if (!TextUtils.isEmpty(rid)) {
                        extra.put(ReportConstants.MOB_RID, rid);
                        Reporter.getInstance().trackThinking(ReportConstants.PUSH_REGISTER_SUC, GsonUtils.toJson(extra));
                        //用户属性中设置rid
                        Reporter.getInstance().profileSetThinking(ReportConstants.MOB_RID,rid);
                        Log.d(TAG, "rid, " + rid);
                    } else {
                        extra.put(ReportConstants.MESSAGE, "MobPush rid is null!");
                        Reporter.getInstance().trackThinking(ReportConstants.PUSH_REGISTER_FAIL, GsonUtils.toJson(extra));
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "reportPushRegister error:" + e.getMessage());
        }
    }

    /**
     * 上报错误推送注册信息
     * @param errorMsg
     */
    private void reportErrorRegisterInfo(String errorMsg) {
        // Sends the same failure event as an empty registration ID, but without asking for the ID.
        Map<String, String> extra = new HashMap<>();
        extra.put(ReportConstants.UUID, Q1Utils.uuid());
        extra.put(ReportConstants.MESSAGE, errorMsg);
        Reporter.getInstance().trackThinking(ReportConstants.PUSH_REGISTER_FAIL, GsonUtils.toJson(extra));
    }

    /**
     * 推送上报
     * @param action 推送Action
     */
    private void reportPush(final String action, final HashMap<String, String> extrasMap) {
        try {
            MobPushSDKManagerImpl.getInstance().getRegistrationId(new RidCallback<String>() {
                @Override
                public void onCallback(String rid) {
                    // With no registration ID the event is dropped and nothing is logged.
                    if (!TextUtils.isEmpty(rid)) {
                        Map<String, String> params = new HashMap<>();
                        params.put(ReportConstants.UUID, Q1Utils.uuid());
                        params.put(ReportConstants.MOB_RID, rid);

                        Log.d(TAG, "MobPush Rid:" + rid);

                        // Only the remark and push ID are copied, and only when non-empty; e.g.
                        // extras {remark "a", pushId "", other "x"} add only remark "a" next to
                        // the UUID and ID.
                        if (null != extrasMap && extrasMap.size() > 0) {
                            String remark = extrasMap.get(ReportConstants.REMARK);
                            String pushId = extrasMap.get(ReportConstants.PUSH_ID);

                            if (!TextUtils.isEmpty(remark)) {
                                params.put(ReportConstants.REMARK, remark);
                            }

                            if (!TextUtils.isEmpty(pushId)) {
                                params.put(ReportConstants.PUSH_ID, pushId);
                            }
                        }

                        Reporter.getInstance().trackThinking(action, GsonUtils.toJson(params));
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "reportPush exception:" + e.getMessage());
        }
    }

    /**
     * 添加推送事件监听器
     */
    private void addPushRecyiver() {
        // Custom and notification messages both count as "will show", an opened notification
        // counts as a click, and tag and alias results are ignored.
        MobPushSDKManagerImpl.getInstance().addPushReceiver(new NotificationReceiver<String>() {
            public void onCustomMessageReceive(Context context, HashMap<String, String> extrasMap) {
                reportPush(ReportConstants.PUSH_WILL_SHOW, extrasMap);
            }

            public void onNotifyMessageReceive(Context context, HashMap<String, String> extrasMap) {
                reportPush(ReportConstants.PUSH_WILL_SHOW, extrasMap);
            }

            public void onNotifyMessageOpenedReceive(Context context, HashMap<String, String> extrasMap) {
                reportPush(ReportConstants.PUSH_IS_CLICKED, extrasMap);
            }

            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {

            }

            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {

            }
        });
    }

    @Override
    public void init(Application application) {
        try {
            // Throws ClassNotFoundException when the MobPush SDK is missing; the catch logs it and
            // mInit stays false.
            Class.forName("com.mob.pushsdk.MobPush");

            // The application is only checked for null; it is not passed to the SDK's init.
            if (null == application) {
                Log.d(TAG, "[MobPush 集成失败, application == null]");
                mInit = false;
                return;
            }
            MobPushSDKManagerImpl.getInstance().init();
            mInit = true;
            Log.d(TAG, "[MobPush SDK初始化成功]");
            // The receiver is added only after init succeeds, so no display or click is reported
            // otherwise.
            addPushRecyiver();
        } catch (Exception e) {
            Log.d(TAG, "MobPush SDK没有集成, " + e.getMessage());
        } catch (Error error) {
            Log.d(TAG, "MobPush SDK集成错误, " + error.getMessage());
        }
    }

    @Override
    public void submitPrivacyGrantResult(final boolean isGranted) {
        // Completion with consent starts the registration report; refusal, or a failed submission,
        // sends a registration failure event instead.
        MobPushSDKManagerImpl.getInstance().submitPolicyGrantResult(isGranted, new ResultCallback() {
            public void onComplete(Object result) {
                Log.d(TAG, "隐私协议授权结果提交：成功");
                if (isGranted) {
                    reportPushRegisterResult();
                } else {
                    reportErrorRegisterInfo("用户拒绝MobPush用户隐私协议");
                }
            }

            public void onFailure(Throwable throwable) {
                Log.d(TAG, "隐私协议授权结果提交：失败");

                reportErrorRegisterInfo("MobPush隐私协议授权结果提交：失败");
            }
        });
    }

    @Override
    public void switchDomainAbroad(Context applicationContext) {
        if (!mInit) {
            return;
        }

        try {
            // The app is initialized before the domain switch is applied.
            MobPushSDKManagerImpl.getInstance().initializeApp(applicationContext);
            MobPushSDKManagerImpl.getInstance().setDomainAbroad(1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "FCM海外版初始化失败, " + e.getMessage());
        }
    }

    @Override
    public void parseMainPluginPushIntent(Intent intent) {
        if (!mInit) {
            return;
        }

        try {
            JSONArray jsonArray = MobPushSDKManagerImpl.getInstance().parseMainPluginPushIntent(intent);
            if (null != jsonArray) {
                HashMap<String, String> extrasMap = new HashMap<>();

                // Each entry that has both keys overwrites the previous values, so with two such
                // entries the second one is reported; an entry that fails to parse is skipped
                // alone.
                for (int index = 0; index < jsonArray.length(); ++index) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        if (jsonObject.has(ReportConstants.REMARK) && jsonObject.has(ReportConstants.PUSH_ID)) {
                            extrasMap.put(ReportConstants.REMARK, jsonObject.getString(ReportConstants.REMARK));
                            extrasMap.put(ReportConstants.PUSH_ID, jsonObject.getString(ReportConstants.PUSH_ID));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A click is reported only if at least one entry had both the remark and the push
                // ID.
                if (extrasMap.size() > 0) {
                    reportPush(ReportConstants.PUSH_IS_CLICKED, extrasMap);
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e(e);
        } catch (Error e) {
            Q1LogUtils.e(e);
        }
    }

    @Override
    public void checkPushStatus() {
        if (!mInit) {
            return;
        }

        try {
            // The service is restarted only when MobPush says push is stopped.
            if (MobPushSDKManagerImpl.getInstance().isPushStopped()) {
                MobPushSDKManagerImpl.getInstance().restartPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "MobPush重启推送服务失败, " + e.getMessage());
        }
    }
}
