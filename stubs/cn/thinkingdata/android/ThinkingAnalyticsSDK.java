// Stand-in for the ThinkingData (数数) analytics SDK: sends nothing. One instance per app id keeps what the
// real service would hold: the login account, the super properties, the user profile (set overwrites,
// setOnce keeps the first value, add sums) and the tracked events, so tests can look at them.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    /** Instances by app id. */
    public static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<String, ThinkingAnalyticsSDK>();

    public final String appId;
    public final String serverUrl;
    public volatile String accountId;
    public final JSONObject superProperties = new JSONObject();
    public final JSONObject userProfile = new JSONObject();
    /** Tracked events, oldest first: {"event": name, "account": id or null, "properties": super + event properties}. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK instance = INSTANCES.get(appId);
            if (instance == null) {
                instance = new ThinkingAnalyticsSDK(appId, serverUrl);
                INSTANCES.put(appId, instance);
            }
            return instance;
        }
    }

    public void login(String loginId) {
        accountId = loginId;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject all = new JSONObject();
            copy(superProperties, all);
            if (properties != null) {
                copy(properties, all);
            }
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("account", accountId);
            event.put("properties", all);
            events.add(event);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            copy(properties, superProperties);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void clearSuperProperties() {
        Iterator<String> keys = superProperties.keys();
        List<String> names = new ArrayList<String>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            superProperties.remove(name);
        }
    }

    public synchronized void user_set(JSONObject properties) {
        try {
            copy(properties, userProfile);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void user_setOnce(JSONObject properties) {
        try {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!userProfile.has(key)) {
                    userProfile.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void user_add(String property, Number value) {
        try {
            // Sums are kept here as doubles, so adding 1 to a missing property stores 1.0; the
            // real SDK keeps no profile on the device and only sends the increment on for the
            // service to add.
            userProfile.put(property, userProfile.optDouble(property, 0) + value.doubleValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
