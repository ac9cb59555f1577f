package com.belrania.agent.sdk;

import android.app.Application;
import android.content.Context;

import com.belrania.agent.othersdk.AMIGAMESDK;

/**
 * 渠道的 Application：保存全局 context，并让渠道在应用创建时初始化。
 */
public class MyApplication extends Application {
    /**
     * The adapters and tools read this, so it is set before the adapter class is first loaded.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the adapter call, so code reached from applicationOnCreate can already use
        // it.
        context = this;
        AMIGAMESDK.applicationOnCreate(this);
    }
}
