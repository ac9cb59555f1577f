// Stand-in for the Baidu ad-conversion SDK: sends nothing; it records the init values, settings and every
// action ("TYPE {json params}") so tests can look at them.
package com.baidu.mobads.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BaiduAction {
    public static volatile boolean initialised;
    public static volatile long userActionSetId;
    public static volatile String appSecret;
    public static volatile int activateIntervalDays;
    public static volatile boolean printLog;
    public static volatile int privacyStatus;
    /** Actions received, oldest first. */
    public static final List<String> ACTIONS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, long setId, String secretKey) {
        userActionSetId = setId;
        appSecret = secretKey;
        initialised = true;
    }

    public static void setActivateInterval(Context context, int days) {
        activateIntervalDays = days;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void logAction(String type, JSONObject params) {
        ACTIONS.add(type + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ACTIONS.add("PERMISSIONS " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }
}
