/*
 * Contract for an advertising-attribution adapter. The SDK calls init with the Application,
 * forwards the Activity lifecycle and permission callbacks, and reports level-up, registration,
 * login, role creation and purchase events as AdParams. setPrivacyStatus passes a consent index,
 * and setUserUniqueId passes a user id.
 */
package com.q1.sdk.manager;

import android.app.Application;

import com.q1.sdk.entity.AdParams;

/**
 *   第三方广告回传接口
 */
public interface AdManager {

    /**
     *   初始化方法
     **/
    void init(Application application);

    /**
     *   等级提升回传
     **/
    void levelUp(AdParams adParams);

    /**
     *   注册回传
     **/
    void register(AdParams adParams);

    /**
     *   登陆回传
     **/
    void login(AdParams adParams);

    /**
     *   创角回传
     **/
    void createRole(AdParams adParams);

    /**
     *   购买回传
     **/
    void purchase(AdParams adParams);

    /**
     * These lifecycle hooks mirror the Activity callbacks of the same names.
     */
    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     *   设置隐私状态提供给第三方
     **/
    void setPrivacyStatus(int index);

    /**
     *  设置用户唯一标识
     **/
    void setUserUniqueId(String uniqueId);

}
