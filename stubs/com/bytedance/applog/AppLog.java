// Stand-in for the Toutiao (ByteDance) AppLog analytics SDK: sends nothing; it records the init config,
// the user id, foreground state and every event ("name {params}") so tests can look at them.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppLog {
    /** The config of the last init; null until init. */
    public static volatile InitConfig config;
    public static volatile String userUniqueId;
    public static volatile boolean resumed;
    /** Events received, oldest first, each as "name {json params}". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init aid=" + initConfig.aid + ", channel=" + initConfig.channel);
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("setUserUniqueID " + id);
    }

    /** Used by GameReportHelper. */
    static void onEvent(String name, Map<String, Object> params) {
        String event = name + " " + new JSONObject(params);
        EVENTS.add(event);
        log("event " + event);
    }

    private static void log(String msg) {
        InitConfig c = config;
        if (c != null && c.logger != null) {
            c.logger.log(msg, null);
        }
    }
}
