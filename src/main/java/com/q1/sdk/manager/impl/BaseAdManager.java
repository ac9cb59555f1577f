package com.q1.sdk.manager.impl;

import android.app.Application;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.manager.AdManager;

/**
 * 广告回传基类：子类只覆盖其平台需要的回传，其余为空实现
 */
public abstract class BaseAdManager implements AdManager {

    @Override
    public void init(Application application) {
    }

    @Override
    public void levelUp(AdParams adParams) {
    }

    @Override
    public void register(AdParams adParams) {
    }

    @Override
    public void login(AdParams adParams) {
    }

    @Override
    public void createRole(AdParams adParams) {
    }

    @Override
    public void purchase(AdParams adParams) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setPrivacyStatus(int index) {
    }

    @Override
    public void setUserUniqueId(String uniqueId) {
    }
}
