// Stand-in for the Tencent GDT ad-conversion SDK's event helper: passes the event on to the GDTAction stand-in.
package com.qq.gdt.action;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("method", method);
        params.put("isSuccess", isSuccess);
        GDTAction.logAction("LOGIN", new JSONObject(params));
    }
}
