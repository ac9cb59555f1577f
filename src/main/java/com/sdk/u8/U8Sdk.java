/*
 * Implements the platform interface for the U8 channel through one shared instance. Activity
 * lifecycle calls go to Q1PlatformSDK. onCreate first starts the q1 SDK, then registers this
 * object as U8SDK's listener and initialises U8SDK. H5 calls (login, logout, account switch, extra
 * data, exit) go to U8's user plugin, and pay goes to its pay plugin; each runs only when the
 * plugin exists and reports the method as supported, otherwise an error is logged. U8SDK results
 * and video closes return as JSON messages with a "type" field, posted to MainActivity on its UI
 * thread.
 */
package com.sdk.u8;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.utils.Q1Utils;
import com.sdk.base.IPlatformSDKInterface;
import com.sdk.base.models.H5ConfigResponseObject;
import com.sdk.q1.Q1SdkHelper;
import com.sdk.utils.MyLogUtils;
import com.u8.sdk.IPay;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;

import demo.MainActivity;

/**
 * U8 平台：生命周期驱动 U8SDK 和 q1 SDK，H5 的调用交给 U8 的用户/支付插件，
 * U8SDK 的结果以 {"type":..} 消息发回 H5（java2Js）。
 */
public class U8Sdk implements IPlatformSDKInterface, IU8SDKListener {
    private static final String TAG = "U8Sdk";
    /**
     * The only instance, since the constructor is private.
     */
    public static final U8Sdk instance = new U8Sdk();

    //渠道是否自己处理退出
    private boolean exitHandle;

    private U8Sdk() {
    }

    /**
     * Decides what hasExitHandle reports. It is false by default, which sends back presses to
     * exit().
     */
    public void setExitHandle(boolean exitHandle) {
        this.exitHandle = exitHandle;
    }

    //---------------- 生命周期 ----------------
    @Override
    public void onAppCreate(Application application) {
        MyLogUtils.i(TAG, "onAppCreate:" + application.getPackageName());
    }

    @Override
    public void onCreate(Activity activity) {
        //q1 SDK（上报）先启动
        Q1SdkHelper.init(activity);
        //监听要在插件创建前设置，用户插件创建时即开始渠道初始化
        U8SDK.getInstance().setSDKListener(this);
        U8SDK.getInstance().init(activity);
    }

    @Override
    public void onStart() {
        Q1PlatformSDK.onStart();
    }

    @Override
    public void onRestart() {
        Q1PlatformSDK.onRestart();
    }

    @Override
    public void onResume() {
        Q1PlatformSDK.onResume();
    }

    @Override
    public void onPause() {
        Q1PlatformSDK.onPause();
    }

    @Override
    public void onStop() {
        Q1PlatformSDK.onStop();
    }

    @Override
    public void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Q1PlatformSDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean hasExitHandle() {
        return exitHandle;
    }

    @Override
    public void onBackPressed() {
        // Reached when hasExitHandle is false; it delegates to the user plugin's exit, or only
        // logs if the plugin lacks that method.
        exit();
    }

    //---------------- 配置 ----------------
    @Override
    public String getPid() {
        // Read from the q1 SDK utilities rather than from the game config, which this channel
        // ignores.
        return Q1Utils.getPid();
    }

    //这个渠道不读游戏配置和 apk 配置
    @Override
    public void setGameConfig(H5ConfigResponseObject config) {
    }

    @Override
    public void setApkConfig(JSONObject apkConfig) {
    }

    //---------------- H5 调用 -> U8 插件 ----------------
    @Override
    public void login() {
        U8UserAdapter user = user("login");
        if (user != null) {
            user.login();
        }
    }

    @Override
    public void logout() {
        U8UserAdapter user = user("logout");
        if (user != null) {
            user.logout();
        }
    }

    @Override
    public void switchAccount() {
        // The method name checked is switchLogin, the plugin's own name, not switchAccount.
        U8UserAdapter user = user("switchLogin");
        if (user != null) {
            user.switchLogin();
        }
    }

    @Override
    public void pay(String data) {
        IPay pay = U8SDK.getInstance().getPay();
        if (pay == null || !pay.isSupportMethod("pay")) {
            MyLogUtils.e(TAG, "pay not supported");
            return;
        }
        // fastjson parses data straight into PayParams, so its keys must match PayParams'
        // properties; malformed json throws here.
        pay.pay(JSONObject.parseObject(data, PayParams.class));
    }

    @Override
    public void submitExtraData(String data) {
        U8UserAdapter user = user("submitExtraData");
        if (user != null) {
            // Same as pay: the json keys must match UserExtraData's properties.
            user.submitExtraData(JSONObject.parseObject(data, UserExtraData.class));
        }
    }

    /**
     * 退出：渠道退出框或本地确认框（由用户插件决定）
     */
    private void exit() {
        U8UserAdapter user = user("exit");
        if (user != null) {
            user.exit();
        }
    }

    @Override
    public void onVideoClose(String videoName) {
        // For example, onVideoClose("intro") sends {"type":"videoClose","videoName":"intro"}.
        JSONObject message = message("videoClose");
        message.put("videoName", videoName);
        sendMessageToH5(message);
    }

    /**
     * 支持该方法的用户插件，没有则返回 null
     */
    private U8UserAdapter user(String method) {
        // Returns the plugin only when it exists and supports the named method, so each caller
        // needs only a null check.
        U8UserAdapter user = U8SDK.getInstance().getUser();
        if (user == null || !user.isSupportMethod(method)) {
            MyLogUtils.e(TAG, method + " not supported");
            return null;
        }
        return user;
    }

    //---------------- U8SDK 结果 -> H5 ----------------
    @Override
    public void onResult(int code, String msg) {
        // For example, onResult(1, "ok") sends {"type":"result","code":1,"msg":"ok"}.
        JSONObject message = message("result");
        message.put("code", code);
        message.put("msg", msg);
        sendMessageToH5(message);
    }

    @Override
    public void onLoginResult(String result) {
        JSONObject message = message("login");
        // The login result is nested under data as a parsed JSON object, not as a string.
        message.put("data", JSONObject.parseObject(result));
        sendMessageToH5(message);
    }

    @Override
    public void onLogout() {
        sendMessageToH5(message("logout"));
    }

    private static JSONObject message(String type) {
        JSONObject message = new JSONObject();
        message.put("type", type);
        return message;
    }

    /**
     * 结果可能来自其它线程，在主线程发给 H5
     */
    private void sendMessageToH5(final JSONObject message) {
        // Read once into a final local, so the posted runnable uses the same activity that was
        // null-checked.
        final MainActivity mainActivity = MainActivity.THIS;
        MyLogUtils.i(TAG, "sendMessageToH5:" + message.toJSONString());
        // With no MainActivity, the message is logged above and then dropped.
        if (mainActivity == null) {
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.sendMessageToH5(message);
            }
        });
    }
}
