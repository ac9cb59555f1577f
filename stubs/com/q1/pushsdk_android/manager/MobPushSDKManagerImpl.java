// Stand-in for the push library over MobPush: no network. It keeps the push state (initialised, privacy
// consent, stopped, domain) and the registered receivers; a test delivers a message by calling a receiver.
// Once initialised and consent is granted the registration id is built from the device (Build fields);
// before that it is "".
package com.q1.pushsdk_android.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.q1.pushsdk_android.callback.NotificationReceiver;
import com.q1.pushsdk_android.callback.ResultCallback;
import com.q1.pushsdk_android.callback.RidCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class MobPushSDKManagerImpl {
    /** The intent extra holding the push data (a JSON array) of a notification opened through a vendor channel. */
    public static final String EXTRA_PLUGIN_DATA = "pluginExtra";

    private static MobPushSDKManagerImpl sInstance;

    public volatile boolean initialised;
    public volatile boolean privacyGranted;
    public volatile boolean stopped;
    public volatile int restartCount;
    public volatile int domainAbroad;
    public volatile Context appContext;
    public final List<NotificationReceiver<String>> receivers =
            Collections.synchronizedList(new ArrayList<NotificationReceiver<String>>());

    public static synchronized MobPushSDKManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new MobPushSDKManagerImpl();
        }
        return sInstance;
    }

    public void init() {
        initialised = true;
    }

    public void initializeApp(Context context) {
        appContext = context;
    }

    public void setDomainAbroad(int domain) {
        domainAbroad = domain;
    }

    public void submitPolicyGrantResult(boolean granted, ResultCallback callback) {
        privacyGranted = granted;
        if (callback != null) {
            callback.onComplete(granted);
        }
    }

    public void getRegistrationId(RidCallback<String> callback) {
        String rid = "";
        if (initialised && privacyGranted) {
            String device = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
            rid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        callback.onCallback(rid);
    }

    public void addPushReceiver(NotificationReceiver<String> receiver) {
        receivers.add(receiver);
    }

    /** The push data carried by the intent, or null when it carries none (or not a JSON array). */
    public JSONArray parseMainPluginPushIntent(Intent intent) {
        String data = intent == null ? null : intent.getStringExtra(EXTRA_PLUGIN_DATA);
        if (data == null) {
            return null;
        }
        try {
            return new JSONArray(data);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isPushStopped() {
        return stopped;
    }

    public void restartPush() {
        stopped = false;
        restartCount++;
    }
}
