package com.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.models.H5ConfigResponseObject;

/**
 * 平台接口：MainActivity / MyApplication 的生命周期，以及 H5 游戏经 JSBridge 发起的平台调用。
 * 平台的结果通过 MainActivity.sendMessageToH5 回到 H5。
 */
public interface IPlatformSDKInterface {

    //---------------- 应用 / Activity 生命周期 ----------------
    void onAppCreate(Application application);

    /**
     * The activity callbacks below follow MainActivity's lifecycle, in the order the activity
     * receives them.
     */
    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    /**
     * Every request code arrives here, including those started by the platform's own SDKs.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * true: 返回键交给 Activity 自己处理；false: 交给平台的退出流程 onBackPressed
     */
    boolean hasExitHandle();

    /**
     * Called in place of the activity's own back handling. The platform then runs its exit flow.
     */
    void onBackPressed();

    //---------------- 配置 ----------------
    /**
     * 平台id
     */
    String getPid();

    /**
     * Implementations may ignore the game and apk configs. U8Sdk leaves both empty.
     */
    void setGameConfig(H5ConfigResponseObject config);

    void setApkConfig(JSONObject apkConfig);

    //---------------- H5 游戏调用 ----------------
    void login();

    void logout();

    void switchAccount();

    /**
     * @param data 支付参数 json
     */
    void pay(String data);

    /**
     * @param data 角色数据 json
     */
    void submitExtraData(String data);

    /**
     * 视频界面关闭（跳过或超时）
     */
    void onVideoClose(String videoName);
}
