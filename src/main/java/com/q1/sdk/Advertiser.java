/*
 * Fans out game lifecycle, account and payment events to a fixed list of ad manager
 * implementations held in one shared instance. getInstance builds that instance on first use, and
 * its constructor fills the list once. Every public method then loops over the list in insertion
 * order and hands the same arguments to each manager, so one call reaches all five. The login,
 * purchase and register overloads that take a bare value wrap it in a fresh AdParams and delegate
 * to the AdParams overload. init sets up MetaUtils with the application before any manager's init
 * runs.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.manager.AdManager;
import com.q1.sdk.manager.impl.BaiduAdManagerImpl;
import com.q1.sdk.manager.impl.KuaishouAdManagerImpl;
import com.q1.sdk.manager.impl.TencentAdManagerImpl;
import com.q1.sdk.manager.impl.ToutiaoAdManagerImpl;
import com.q1.sdk.manager.impl.UcAdManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class Advertiser {

    /**
     * Filled only in the constructor, so its order, from Toutiao first to UC last, is the order in
     * which every forwarding loop below calls the managers.
     */
    private final List<AdManager> mAdManagers = new ArrayList<>();
    private static Advertiser sInstance;

    /**
     * Private so instances come only from getInstance; a manager added here receives every
     * forwarded call with no other change needed.
     */
    private Advertiser() {
        mAdManagers.add(new ToutiaoAdManagerImpl());
        mAdManagers.add(new TencentAdManagerImpl());
        mAdManagers.add(new BaiduAdManagerImpl());
        mAdManagers.add(new KuaishouAdManagerImpl());
        mAdManagers.add(new UcAdManagerImpl());
    }

    /**
     * The outer null check skips locking once the instance exists. The second check, made while
     * holding the class lock, stops two threads that both saw null from each building and
     * assigning their own instance.
     */
    public static Advertiser getInstance() {
        if (sInstance == null) {
            synchronized (Advertiser.class) {
                if (sInstance == null) {
                    sInstance = new Advertiser();
                }

            }
        }
        return sInstance;
    }

    public void createRole(AdParams adParams) {
        for (AdManager adManager : mAdManagers) {
            adManager.createRole(adParams);
        }
    }

    public void init(Application application) {
        // Runs once per init call, ahead of every manager's init in the loop below.
        MetaUtils.init(application);
        for (AdManager adManager : mAdManagers) {
            adManager.init(application);
        }
    }

    public void levelUp(AdParams adParams) {
        for (AdManager adManager : mAdManagers) {
            adManager.levelUp(adParams);
        }
    }

    public void login(AdParams adParams) {
        for (AdManager adManager : mAdManagers) {
            adManager.login(adParams);
        }
    }

    public void login(boolean loginResult) {
        // Only loginResult is set; the other AdParams fields keep whatever the AdParams
        // constructor gives them. For example, login(true) sends params with loginResult true to
        // each of the five managers.
        AdParams adParams = new AdParams();
        adParams.loginResult = loginResult;
        login(adParams);
    }

    public void onCreate() {
        for (AdManager adManager : mAdManagers) {
            adManager.onCreate();
        }
    }

    public void onDestroy() {
        for (AdManager adManager : mAdManagers) {
            adManager.onDestroy();
        }
    }

    public void onPause() {
        for (AdManager adManager : mAdManagers) {
            adManager.onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AdManager adManager : mAdManagers) {
            adManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        for (AdManager adManager : mAdManagers) {
            adManager.onResume();
        }
    }

    public void purchase(double money) {
        // For example, purchase(6.0) builds params with payNum 6.0, leaves the other fields at
        // their constructed values and sends them to all five managers.
        AdParams adParams = new AdParams();
        adParams.payNum = money;
        purchase(adParams);
    }

    public void purchase(AdParams adParams) {
        for (AdManager adManager : mAdManagers) {
            adManager.purchase(adParams);
        }
    }

    public void register(AdParams adParams) {
        for (AdManager adManager : mAdManagers) {
            adManager.register(adParams);
        }
    }

    public void register(boolean registerResult) {
        // Same wrapping as login(boolean): only registerResult is filled before the AdParams
        // overload fans the object out.
        AdParams adParams = new AdParams();
        adParams.registerResult = registerResult;
        register(adParams);
    }

    public void setPrivacyStatus(int status) {
        for (AdManager adManager : mAdManagers) {
            adManager.setPrivacyStatus(status);
        }
    }

    public void setUserUniqueId(String userId) {
        for (AdManager adManager : mAdManagers) {
            adManager.setUserUniqueId(userId);
        }
    }

}
