/*
 * Single entry point through which game and SDK code send analytics. Property and profile calls go
 * to every IReporter in mReporters, and init fills that list with one ThinkingReporter. Lifecycle,
 * update and third-party events go to BcReporter as start events. The trackXxx login, role and pay
 * calls write an action onto the EventParams, save it through ReportSpUtils and send it as a user
 * event. Fan-out and ThinkingData calls do nothing until init runs, and the thirdSdkReporter
 * methods hold an event until Q1Sdk reports it is initialised.
 */
package com.q1.sdk.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.report.impl.BcReporter;
import com.q1.sdk.report.impl.ThinkingReporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 上报
 */
public class Reporter {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile Reporter sReporterSdk;

    /**
     * Reporters that the fan-out methods call in list order. The list is empty until init adds the
     * ThinkingData reporter, so those methods do nothing before init.
     */
    private List<IReporter> mReporters;
    /**
     * Created once in the constructor and used for every start and user event, so these events are
     * sent even before init.
     */
    private IBcReporter mBcReporter;
    /**
     * Null until init. profileSetThinking and trackThinking check for that, but loginInternal does
     * not, so roleLogin and createRole need init to have run first.
     */
    private IReporter mThinkingReporter;
    /**
     * Set by init and cleared by onDestroy.
     */
    private Context mApplicationContext;

    private Reporter() {
        mBcReporter = new BcReporter();
        mReporters = new ArrayList<>();
    }

    public static Reporter getInstance() {
        if (sReporterSdk == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (Reporter.class) {
                if (sReporterSdk == null) {
                    sReporterSdk = new Reporter();
                }
            }
        }
        return sReporterSdk;
    }


    /**
     * Logs ThinkingData in with an id of the form appId_100_roleId. For example, app id 1001 and
     * role 42 give 1001_100_42. It uses mThinkingReporter directly.
     */
    private void loginInternal(EventParams loginParams) {

        // ThinkingData
        String thinkId = Q1MetaUtils.appId() + "_100_" + loginParams.getGameUserId();
        String roleId = Q1MetaUtils.appId() + "_100_" + loginParams.getRoleId();

        mThinkingReporter.login(roleId);

    }

    /**
     * 注册公共属性
     */
    public void registerSuperProperties(String properties) {
        // properties is handed unchanged to each reporter, which decides how to read it.
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.registerSuperProperties(properties);
        }
    }

    /**
     * 清理公共属性
     */
    public void clearSuperProperties() {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.clearSuperProperties();
        }
    }

    public void onCreate() {
        // The start event is sent before the mReporters check, so BcReporter still reports
        // onCreate when no reporter is registered.
        trackStartEvent(new EventParams.Builder().action("onCreate").build());
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.onCreate();
        }
        // Runs only after every reporter has handled onCreate.
        ReportSpUtils.saveFirst(0);
    }

    public void onStart() {
        trackStartEvent(new EventParams.Builder().action("onStart").build());
    }

    public void onResume() {
        trackStartEvent(new EventParams.Builder().action("onResume").build());
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.onResume();
        }
    }

    public void onPause() {
        trackStartEvent(new EventParams.Builder().action("onPause").build());
        for (IReporter reporter : mReporters) {
            reporter.onPause();
        }
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        // Drops the context and every registered reporter. mThinkingReporter and mBcReporter stay
        // set, and a later init rebuilds the list.
        mApplicationContext = null;
        mReporters.clear();
    }

    /**
     * 角色登录
     */
    public void roleLogin(EventParams loginParams) {
        if (mReporters == null) return;

        // loginInternal runs before the fan-out, so ThinkingData's login call comes before any
        // reporter handles the role event.
        loginInternal(loginParams);
        for (IReporter reporter : mReporters) {
            reporter.roleLogin(loginParams);
        }
    }

    /**
     * 账号创建角色
     */
    public void createRole(EventParams createParams) {
        if (mReporters == null) return;

        // Creating a role also logs ThinkingData in with the new role's id, as roleLogin does.
        loginInternal(createParams);
        for (IReporter reporter : mReporters) {
            reporter.createRole(createParams);
        }
    }

    /**
     * 玩家等级提升
     */
    public void levelUp(int level) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.levelUp(level);
        }
    }

    /**
     * 角色改名
     */
    public void updateName(String newName) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.updateName(newName);
        }
    }

    /**
     * vip等级提升
     */
    public void vipLevelUp(int level) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.vipLevelUp(level);
        }
    }

    /**
     * 更新角色充值总额
     */
    public void updateTotalRevenue(long moneyY) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.updateTotalRevenue(moneyY);
        }
    }

    /**
     * 设置角色属性
     **/
    public void profileSet(String name) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.profileSet(name);
        }
    }

    /**
     * 设置角色属性
     */
    public void profileSet(String name, Object value) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.profileSet(name, value);
        }
    }

    public void profileSetThinking(String name, Object value) {
        // Sends to ThinkingData alone and bypasses mReporters. It does nothing before init.
        if (mThinkingReporter != null) {
            mThinkingReporter.profileSet(name, value);
        }
    }

    /**
     * 设置角色属性（仅首次）
     */
    public void profileSetOnce(String name) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.profileSetOnce(name);
        }
    }

    /**
     * 设置角色属性（仅首次）
     */
    public void profileSetOnce(String name, Object value) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.profileSetOnce(name, value);
        }
    }

    /**
     * 累加角色属性
     */
    public void profileIncrement(String name, long value) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.profileIncrement(name, value);
        }
    }

    /**
     * 追加角色属性
     */
    public void profileAppend(String name, String value) {
        if (mReporters == null) return;
        for (IReporter reporter : mReporters) {
            reporter.profileAppend(name, value);
        }
    }

    /**
     * 上报广告检查事件
     */
    public void adCheck() {
        trackStartEvent(new EventParams.Builder().action("adCheck").build());
    }

    public void openSdk() {
        trackStartEvent(new EventParams.Builder().action("openSDK").build());
    }

    public void openSdkError(String cause) {
        // cause goes in as extra, which BcReporter parses as key=value; pairs. A plain cause such
        // as timeout has no '=' and so does not reach ExtInfo.
        trackStartEvent(new EventParams.Builder().action("openSdkError").extra(cause).build());
    }

    /**
     * 热更新开始、结束、失败，随启动日志上报，param 为 "key=value;" 形式的附加信息
     */
    public void trackUpdateBegin(String param) {
        trackStartEvent(new EventParams.Builder().action("updateBegin").extra(param).build());
    }

    public void trackUpdateEnd(String param) {
        trackStartEvent(new EventParams.Builder().action("updateEnd").extra(param).build());
    }

    public void trackUpdateError(String param) {
        trackStartEvent(new EventParams.Builder().action("updateError").extra(param).build());
    }

    public void track(String eventName, String eventValue) {
        // Goes only to mReporters; nothing is sent to BcReporter.
        if (mReporters == null) return;

        for (IReporter reporter : mReporters) {
            reporter.trackEvent(eventName, eventValue);
        }
    }

    /**
     * 仅上报到 ThinkingData
     */
    public void trackThinking(String eventName, String eventValue) {
        if (mThinkingReporter != null) {
            mThinkingReporter.trackEvent(eventName, eventValue);
        }
    }

    public void trackLoginBegin(EventParams loginParams) {
        // setAction changes the caller's EventParams in place, so a reused instance keeps the last
        // action set here.
        loginParams.setAction("loginBegin");
        trackUserEvent(loginParams);
    }

    public void trackSdkLogin(EventParams loginParams) {
        loginParams.setAction("sdkLogin");
        trackUserEvent(loginParams);
    }

    public void trackUserLogin(EventParams loginParams) {
        loginParams.setAction("userLogin");
        trackUserEvent(loginParams);
    }

    public void trackUserLoginError(EventParams loginParams) {
        loginParams.setAction("userLoginError");
        trackUserEvent(loginParams);
    }

    public void trackSdkLoginError(EventParams loginParams) {
        loginParams.setAction("sdkLoginError");
        trackUserEvent(loginParams);
    }

    public void trackRoleLogin(EventParams roleLoginParams) {
        // In BcReporter the action login marks the role as logged in on Q1Sdk.
        roleLoginParams.setAction("login");
        trackUserEvent(roleLoginParams);
    }

    public void trackRoleLoginError(EventParams roleLoginParams) {
        roleLoginParams.setAction("loginError");
        trackUserEvent(roleLoginParams);
    }

    public void trackRoleLogout(EventParams roleLoginParams) {
        // In BcReporter the action logout reports online time, clears the role-logged-in flag and
        // clears the saved role info.
        roleLoginParams.setAction("logout");
        trackUserEvent(roleLoginParams);
    }

    public void trackPayBegin(EventParams paymentParams) {
        paymentParams.setAction("payBegin");
        trackUserEvent(paymentParams);
    }

    public void trackSelectServer(EventParams loginParams) {
        loginParams.setAction("selectServer");
        trackUserEvent(loginParams);
    }

    public void trackCreateRole(EventParams createParams) {
        // In BcReporter the action create also calls Advertiser createRole with the role name.
        createParams.setAction("create");
        trackUserEvent(createParams);
    }

    public void trackLevelUp(EventParams levelUpParams) {
        // In BcReporter the action upgrade also passes the role level to Advertiser levelUp.
        levelUpParams.setAction("upgrade");
        trackUserEvent(levelUpParams);
    }

    public void trackPayCancel(EventParams paymentParams) {
        paymentParams.setAction("payCancel");
        trackUserEvent(paymentParams);
    }

    public void trackPayEnd(EventParams paymentParams) {
        paymentParams.setAction("payEnd");
        trackUserEvent(paymentParams);
    }

    public void trackPayError(EventParams paymentParams) {
        paymentParams.setAction("payError");
        trackUserEvent(paymentParams);
    }

    public void trackUserEvent(EventParams eventParams) {
        // The save runs before sending, so it happens even when BcReporter drops the event because
        // its action is empty.
        ReportSpUtils.save(eventParams);
        mBcReporter.trackUserEvent(eventParams);
    }

    public void trackStartEvent(EventParams eventParams) {
        // Start events skip the ReportSpUtils save that user events get.
        mBcReporter.trackStartEvent(eventParams);
    }

    /**
     * 初始化
     */

    public void init(Context context) {
        // Clearing first means a repeated init replaces the ThinkingData reporter rather than
        // adding a second one.
        mReporters.clear();
        mApplicationContext = context;

        mThinkingReporter = new ThinkingReporter();
        InitConfig initConfig = new InitConfig();
        initConfig.appId = Q1MetaUtils.thinkingAppId();
        // getThinkingUrl reads Q1Sdk's config, so the result depends on that config being loaded
        // by now.
        initConfig.serverUrl = getThinkingUrl();

        Q1LogUtils.d("init thinkUrl:" + initConfig.serverUrl);
        mThinkingReporter.init(context, initConfig);
        // After this line mReporters holds exactly this one reporter.
        mReporters.add(mThinkingReporter);

    }

    public String getThinkingUrl() {
        SdkConfig config = Q1Sdk.sharedInstance().getConfig();
        String defaultThinkUrl = Q1MetaUtils.thinkingServerUrl();
        // With no SDK config, the URL from metadata is used.
        if (config == null) return defaultThinkUrl;
        // The configuration's ThinkingData URL replaces the metadata URL only when the environment
        // is 0 and the config service has a non-empty domain.
        if (config.getEnvironment() == 0) {
            if (!TextUtils.isEmpty(ObjectPoolController.getConfigService().getDomain())) {
                defaultThinkUrl = Q1Sdk.sharedInstance().getConfiguration().getThinkUrl();
            }
        }
        return defaultThinkUrl;
    }


    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void thirdSdkReporterStart(final EventParams eventParams) {
        Log.d("Q1SDK", "sdk is init suc:" + Q1Sdk.sharedInstance().isInit());
        if (Q1Sdk.sharedInstance().isInit()) {
            // Already initialised, so the event is queued without waiting.
            trackStartEvent(eventParams);
        } else {
            // 等待 SDK 初始化完成，最多约 120 秒
            Task.callInBackground(new Callable<Void>() {
                // Counter held by this task alone, so each call to this method starts its own
                // count.
                int waitSeconds = 0;
                @Override
                public Void call() throws Exception {
                    for (;;) {
                        if (Q1Sdk.sharedInstance().isInit()) {
                            break;
                        }
                        // The loop polls once a second and checks with waitSeconds from 0 to 121.
                        // The task sleeps 121 times, about 121 seconds, then returns without
                        // reporting the event.
                        if(waitSeconds>120){
                            return null;
                        }
                        waitSeconds++;
                        Thread.sleep(1000);
                    }
                    // Runs on the Bolts background thread and is reached only once isInit returns
                    // true.
                    trackStartEvent(eventParams);
                    return null;
                }
            });
        }
    }


    public void thirdSdkReporterUser(final EventParams eventParams) {
        Q1LogUtils.d("sdk is init suc:" + Q1Sdk.sharedInstance().isInit());
        if (Q1Sdk.sharedInstance().isInit()) {
            trackUserEvent(eventParams);
        } else {
            // Same wait as thirdSdkReporterStart, but the event goes through trackUserEvent, so it
            // is also saved through ReportSpUtils.
            Task.callInBackground(new Callable<Void>() {
                int waitSeconds = 0;

                @Override
                public Void call() throws Exception {
                    for (; ; ) {
                        if (Q1Sdk.sharedInstance().isInit()) {
                            break;
                        }
                        if (waitSeconds > 120) {
                            return null;
                        }
                        waitSeconds++;
                        Thread.sleep(1000);
                    }
                    trackUserEvent(eventParams);
                    return null;
                }
            });
        }
    }
}
