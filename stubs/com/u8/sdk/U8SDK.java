/*
 * Part of a small working replacement of the U8 channel framework. U8SDK reads the app's settings
 * asset (SETTINGS: the channel's SDKParams, and the class names of the application listener and of
 * the user and pay plug-ins), creates that listener and those plug-ins, forwards the Application and
 * activity callbacks to them, and hands the plug-ins' results to its IU8SDKListener.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class U8SDK {
    private static final String TAG = "U8SDK";
    public static final String SETTINGS = "u8_developer_config.properties";
    static final String KEY_APPLICATION_LISTENER = "U8_APPLICATION_LISTENER";
    static final String KEY_USER_PLUGIN = "U8_USER_PLUGIN";
    static final String KEY_PAY_PLUGIN = "U8_PAY_PLUGIN";

    private static U8SDK instance;

    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private IApplicationListener applicationListener;
    private U8UserAdapter user;
    private IPay pay;
    private IU8SDKListener listener;
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    public static synchronized U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    // ---- Application ----

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        sdkParams = new SDKParams(readSettings(base));
        applicationListener = create(sdkParams.getString(KEY_APPLICATION_LISTENER), IApplicationListener.class, null);
        if (applicationListener != null) {
            applicationListener.onProxyAttachBaseContext(base);
        }
    }

    /** Runs in every process; only remembers the application. */
    public void onAppCreateAll(Application application) {
        this.application = application;
    }

    public void onAppCreate(Application application) {
        if (applicationListener != null) {
            applicationListener.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        if (applicationListener != null) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        if (applicationListener != null) {
            applicationListener.onProxyTerminate();
        }
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    // ---- plug-ins ----

    /**
     * Creates the user and pay plug-ins for the game's activity (the user plug-in starts channel init);
     * they replace any made for an earlier activity, and so do their activity callbacks.
     */
    public void init(Activity activity) {
        context = activity;
        activityCallbacks.clear();
        user = create(sdkParams.getString(KEY_USER_PLUGIN), U8UserAdapter.class, activity);
        pay = create(sdkParams.getString(KEY_PAY_PLUGIN), IPay.class, activity);
    }

    public Activity getContext() {
        return context;
    }

    public U8UserAdapter getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    // ---- results ----

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        Log.d(TAG, "onLoginResult " + result);
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    // ---- activity events ----

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    // ---- settings ----

    private static Properties readSettings(Context context) {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS)) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + SETTINGS, e);
        }
        return settings;
    }

    /** A new instance of the named class (taking the activity when one is given), or null if it cannot be made. */
    private static <T> T create(String className, Class<T> type, Activity activity) {
        if (className == null) {
            Log.e(TAG, "no class named for " + type.getSimpleName() + " in " + SETTINGS);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            Object object = activity == null ? clazz.getConstructor().newInstance()
                    : clazz.getConstructor(Activity.class).newInstance(activity);
            return type.cast(object);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, className + " is missing", e);
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + className, e);
        }
        return null;
    }
}
