package com.q1.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.SdkConfig;

import org.junit.AfterClass;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Q1Endpoints;
import server.StandInServer;

/** Shared steps of the com.q1.sdk tests: a fresh SDK, the game's side (activity, callback), waits. */
public abstract class Q1Tests {
    /** What the game's Q1Callback received, e.g. "agree true", "upload 0 http://...". */
    static final List<String> CALLBACKS = new ArrayList<>();

    /** Each test starts as a fresh app. */
    @Before
    public void freshSdk() throws Exception {
        reset();
    }

    /** The next test class gets a fresh SDK, as a new app would. */
    @AfterClass
    public static void leaveAFreshSdk() throws Exception {
        reset();
    }

    /** The SDK's singletons outlive a test in the sandbox: drop them so each test starts as a fresh app. */
    public static void reset() throws Exception {
        StandInServer.start();
        // Let reports still queued by an earlier test arrive before this one starts counting.
        for (int i = 0; i < 10; i++) {
            StandInServer.clear();
            Thread.sleep(300);
            if (StandInServer.received("").isEmpty()) {
                break;
            }
        }
        // Drops endpoint flags such as failConfig and config changes left by the previous test.
        Q1Endpoints.reset();
        CALLBACKS.clear();
        // Each getter then builds a new instance, as on a fresh app.
        clear("com.q1.sdk.core.Q1Sdk", "sInstance");
        clear("com.q1.sdk.report.Reporter", "sReporterSdk");
        clear("com.q1.sdk.Advertiser", "sInstance");
        clear("com.q1.sdk.controller.DialogController", "sInstance");
        clear("com.q1.sdk.ToutiaoHelper", "sInstance");
        clear("com.q1.pushsdk_android.manager.MobPushSDKManagerImpl", "sInstance");
        // ThinkingData instances are static too; lastEvent-style lookups would otherwise see old
        // events.
        cn.thinkingdata.android.ThinkingAnalyticsSDK.INSTANCES.clear();
        for (String pooled : new String[]{"sConfigService", "sUserService", "sDeviceManager", "sDeviceService",
                "sUserManager", "sViewManager", "sPermissionManager", "sPropertiesManager", "sPushManager"}) {
            clear("com.q1.sdk.controller.ObjectPoolController", pooled);
        }
        com.q1.sdk.utils.PopUtils.agePopupWindow = null;
    }

    /**
     * The field must be static: Field.set with a null target throws NullPointerException for an
     * instance field.
     */
    static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The application's meta-data as the PackageManager hands it out (MetaUtils reads it on each call). */
    static Bundle meta() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
    }

    /** The game's launch: its activity and Q1PlatformSDK.init with the game's callback. */
    static Activity initGame() {
        // setup() drives the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig config = new SdkConfig();
        config.setCallback(new Q1Callback() {
            @Override
            public void onAgreeResult(boolean agree) {
                CALLBACKS.add("agree " + agree);
            }

            @Override
            public void onUpLoadImageResult(int code, String message, String url) {
                CALLBACKS.add("upload " + code + " " + url);
            }
        });
        Q1PlatformSDK.init(activity, config);
        return activity;
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile), at most 5 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 100 rounds of 50 ms sleep, about 5 s, plus the time spent idling.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 5 s");
    }

    /** The JSON bodies posted to a log endpoint ("AddAppStartLog" / "AddAppLoginLog") with the given action. */
    static List<JSONObject> logs(String endpoint, String action) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (StandInServer.Request request : StandInServer.received("/AppLog/" + endpoint)) {
            JSONObject body = new JSONObject(request.body);
            // Bodies name the action either "action" or "Action"; both are matched.
            if (action.equals(body.optString("action", body.optString("Action")))) {
                found.add(body);
            }
        }
        return found;
    }

    /** Waits for the first log with that action. */
    static JSONObject awaitLog(String endpoint, String action) throws Exception {
        waitFor(() -> !logs(endpoint, action).isEmpty());
        // Returns the oldest match, not the latest.
        return logs(endpoint, action).get(0);
    }
}
