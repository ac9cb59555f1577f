// Stand-in for the Tencent GDT (Guangdiantong) ad-conversion SDK: sends nothing; it records the init values,
// the user id and every action ("TYPE" or "TYPE {json params}") so tests can look at them.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class GDTAction {
    public static volatile boolean initialised;
    public static volatile String userActionSetId;
    public static volatile String appSecretKey;
    public static volatile String userUniqueId;
    /** Actions received, oldest first. */
    public static final List<String> ACTIONS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
        initialised = true;
    }

    public static void logAction(String type) {
        ACTIONS.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        ACTIONS.add(type + " " + params);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }
}
