/*
 * Facade the game calls. It forwards lifecycle, login, pay and quit calls to the channel adapter,
 * packing the game's arguments and the cpid and gameid kept from init into Intent extras. Results
 * come back asynchronously through MyRemoteService into the static sdkCallBack, while init's own
 * result is posted to the main looper. The static callback and uid are shared across the package:
 * MyRemoteService writes uid after a login check, and outLogout clears it. init must run before
 * login and pay; otherwise the extras carry empty cpid and gameid and the server addresses are
 * missing from user_info.
 */
package com.belrania.agent.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrania.agent.othersdk.AMIGAMESDK;
import com.belrania.agent.othersdk.ExitCallBack;
import com.belrania.agent.sdk.SkipActivity;
import com.belrania.agent.tools.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 游戏调用的渠道接口，转给渠道适配器 AMIGAMESDK；结果经 MyRemoteService 回到 SdkCallBack。
 */
public class YqwSdk {
    /**
     * 渠道版本，随登录和支付结果返回
     */
    public static final String PAY_VER = "1.0";
    /**
     * 渠道设置(assets)：accountserver、payserver、chargeserver，init 时存入 user_info
     */
    public static final String SETTINGS = "agent.properties";

    /**
     * Created on the first getInstance call; later calls reuse it and only replace the activity.
     */
    private static YqwSdk instance;
    /**
     * Package-visible so MyRemoteService can deliver results; while it is null, those results are
     * only logged.
     */
    static SdkCallBack sdkCallBack;
    /**
     * The account the account server accepted; empty while signed out.
     */
    static String uid = "";

    /**
     * The activity from the latest getInstance call; saveSettings reads assets and preferences
     * through it.
     */
    private Activity activity;
    private String cpid = "";
    private String gameid = "";

    public static YqwSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new YqwSdk();
        }
        // Each call rebinds the activity, so saveSettings uses whichever activity was passed last.
        instance.activity = activity;
        return instance;
    }

    public void outInitLaunch(Activity activity, boolean orientation, CallBackListener callBackListener) {
        AMIGAMESDK.InitLaunch(activity, orientation, callBackListener);
    }

    /**
     * 保存游戏参数，把渠道设置存入 user_info；设置读不到或没有 accountserver 时初始化失败("1")。
     */
    public void init(String cpid, String gameid, String gkid, String gamename) {
        this.cpid = cpid;
        this.gameid = gameid;
        // The settings are stored even when accountserver is missing; only the reported result
        // then becomes "1".
        final String error = saveSettings() ? "0" : "1";
        MLog.log("init " + gamename + " ----> " + error);
        // The game registers its callback right after this call returns, so the answer goes
        // through the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when init is called, so a callback registered in
                // between still gets the result.
                if (sdkCallBack != null) {
                    sdkCallBack.initback(error);
                }
            }
        });
    }

    private boolean saveSettings() {
        Properties settings = new Properties();
        try {
            InputStream in = activity.getAssets().open(SETTINGS);
            // Read as UTF-8 so non-ASCII values survive; Properties.load with a bare InputStream
            // would decode as ISO-8859-1.
            settings.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            MLog.e("YqwSdk", "read " + SETTINGS + " failed: " + e);
            return false;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        // Every key in the asset is copied into user_info, including extra keys; stored keys that
        // the asset lacks are kept.
        for (String name : settings.stringPropertyNames()) {
            editor.putString(name, settings.getProperty(name));
        }
        // commit writes synchronously, so the server addresses can be read as soon as init
        // returns.
        editor.commit();
        // For example, an asset that has payserver but no accountserver is still saved, yet init
        // reports failure.
        return !TextUtils.isEmpty(settings.getProperty("accountserver"));
    }

    public void callBack(SdkCallBack callBack, String gkid) {
        // gkid is not used, and a later call replaces the earlier callback.
        sdkCallBack = callBack;
    }

    public void outOnCreate(Activity activity) {
        AMIGAMESDK.initSDK(activity);
    }

    // The channel needs none of these activity events; they are accepted so the game can forward all.
    public void outOnStart(Activity activity) {
    }

    public void outRestart(Activity activity) {
    }

    public void outOnResume(Activity activity) {
    }

    public void outOnPause(Activity activity) {
    }

    public void outOnStop(Activity activity) {
    }

    public void outNewIntent(Activity activity, Intent intent) {
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void outDestroy(Activity activity) {
        AMIGAMESDK.onDestroy(activity);
    }

    /**
     * 登录：callBackData 随结果原样带回
     */
    public void login(Activity activity, String callBackData, String gkid) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("callBackData", callBackData);
        b.putString("cpid", cpid);
        b.putString("gameid", gameid);
        b.putString("gkid", gkid);
        intent.putExtras(b);
        // The activity argument goes to the adapter, not the activity kept from getInstance.
        AMIGAMESDK.loginSDK(activity, intent);
    }

    /**
     * 支付：account 为金额(元)的字符串，"0" 走话费充值页面
     */
    public void pay(Activity activity, String merchantsOrder, String callBackData, String account, String desc, String orderName, String gkid) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("merchantsOrder", merchantsOrder);
        b.putString("callBackData", callBackData);
        b.putString("account", account);
        b.putString("desc", desc);
        b.putString("orderName", orderName);
        b.putString("cpid", cpid);
        b.putString("gameid", gameid);
        b.putString("gkid", gkid);
        intent.putExtras(b);
        // The order fields go to the adapter twice: in the extras and as separate arguments.
        AMIGAMESDK.paySDK(activity, intent, merchantsOrder, desc, account, orderName, gkid);
    }

    /**
     * The channel has no sign-out of its own; the accepted account is forgotten.
     */
    public void outLogout(Activity activity) {
        // Until a login check passes again, pay confirmation sends an empty uid.
        uid = "";
    }

    public void outQuitCallBack(Activity activity, ExitCallBack exitCallBack) {
        AMIGAMESDK.doSdkQuit(activity, exitCallBack);
    }

    /**
     * 上报角色信息(JSON)：支付时从 SkipActivity.userInfo 读取角色字段
     */
    public void outInGame(String userinfo) {
        // Stored before it is submitted, and it replaces any earlier report.
        SkipActivity.userInfo = userinfo;
        AMIGAMESDK.submitData(userinfo);
    }
}
