/*
 * Keeps the channel's base application behaviour and relays attach, configuration, create and
 * terminate events to U8SDK.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.belrania.agent.sdk.MyApplication;

public class U8Application extends MyApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        U8SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onAppCreateAll runs before onAppCreate, and both run after the parent onCreate.
        U8SDK.getInstance().onAppCreateAll(this);
        U8SDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        // Only U8SDK is notified here; the parent onTerminate is not called.
        U8SDK.getInstance().onTerminate();
    }
}
