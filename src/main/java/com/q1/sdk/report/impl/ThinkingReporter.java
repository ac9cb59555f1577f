/*
 * Adapts the reporting interface to the ThinkingData analytics SDK. init looks up the SDK class
 * and takes its shared instance, and only on success sets mInit; every path that reaches the SDK
 * checks that flag first and otherwise does nothing. Game events (role creation, role login, level
 * and VIP changes, app lifecycle) are built as JSONObjects and sent through trackEventInternal,
 * often starting from the common fields in getPublicProperties. Profile changes go through
 * profileSetInternal, profileSetOnceInternal or user_add, or through the shared Reporter from the
 * lifecycle hooks. Exceptions are caught and logged, so callers never see a failure.
 */
package com.q1.sdk.report.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.IReporter;
import com.q1.sdk.report.InitConfig;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingReporter implements IReporter {
    /**
     * Written only by init: true after the SDK instance was obtained, false if the SDK class was
     * missing or setup threw.
     */
    private boolean mInit = false;
    private ThinkingAnalyticsSDK mInstance;

    /**
     * Common event fields read from the values stored in ReportSpUtils, not from caller
     * parameters; used by create_role, levelup, login and vip_levelup. area_id is always 100, and
     * game_user_id is left out when the stored value is empty.
     */
    private Map<String, Object> getPublicProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("PID", Q1MetaUtils.pid());
        properties.put("area_id", 100);
        // parseInt throws NumberFormatException on an empty or non-numeric stored id; every caller
        // catches Exception, so that event is dropped whole.
        properties.put("role_id", Integer.parseInt(ReportSpUtils.id()));
        properties.put("role_level", ReportSpUtils.level());
        properties.put("role_vip_level", ReportSpUtils.vipLevel());
        properties.put("server_id", ReportSpUtils.serverId());
        String gameUserId = ReportSpUtils.gameUserId();
        if (!TextUtils.isEmpty(gameUserId)) {
            properties.put("game_user_id", Integer.parseInt(gameUserId));
        }
        return properties;
    }

    private ThinkingAnalyticsSDK getThinkingSDK() {
        return mInstance;
    }

    /**
     * user_set overwrites the given profile keys with the new values.
     */
    private void profileSetInternal(JSONObject properties) {
        if (!mInit) {
            return;
        }
        Q1LogUtils.d("thinking profileSet:" + properties.toString());
        try {
            getThinkingSDK().user_set(properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking profileSet failed:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * user_setOnce writes a key only if the profile does not hold it yet, so the first_* values
     * from createRole survive later role creations.
     */
    private void profileSetOnceInternal(JSONObject properties) {
        if (!mInit) {
            return;
        }
        Q1LogUtils.d("thinking profileSet:" + properties.toString());
        try {
            getThinkingSDK().user_setOnce(properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking user_setOnce failed:" + properties.toString());
        }
    }

    /**
     * Single exit point for all events; a null properties object is logged as "null" and passed to
     * track unchanged.
     */
    private void trackEventInternal(String eventName, JSONObject properties) {
        if (!mInit) {
            return;
        }
        try {
            Q1LogUtils.d("thinking eventName: " + eventName);
            Q1LogUtils.d("thinking properties: " + properties);
            getThinkingSDK().track(eventName, properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking report: " + eventName + " error , " + e.getMessage());
        }
    }

    @Override
    public void clearSuperProperties() {
        if (!mInit) {
            return;
        }
        try {
            getThinkingSDK().clearSuperProperties();
        } catch (Exception e) {
            Q1LogUtils.d("thinking clearSuperProperties failed:" + e.getMessage());
        }
    }

    /**
     * Order matters: first_* profile values are set once, total_pay is incremented, then
     * create_role is tracked. If a parse fails after the setOnce call, the profile is already
     * written but no event is sent.
     */
    @Override
    public void createRole(EventParams params) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject profileProperties = new JSONObject();
            // An empty PID is stored as 0 instead of letting parseInt throw; a non-empty
            // non-numeric PID still throws and aborts the whole method.
            profileProperties.put("first_pid", TextUtils.isEmpty(Q1MetaUtils.pid()) ? 0 : Integer.parseInt(Q1MetaUtils.pid()));
            profileProperties.put("first_server_id", params.getServerId());
            profileProperties.put("first_server_name", params.getServerName());
            // A role id that is not an integer aborts here, before anything is sent to the SDK.
            profileProperties.put("first_role_id", Integer.parseInt(params.getRoleId()));
            profileProperties.put("first_create_time", TimeUtils.currentTime());
            profileProperties.put("first_area_id", 100);
            profileProperties.put("first_user_id", !TextUtils.isEmpty(params.getGameUserId()) ? Integer.parseInt(params.getGameUserId()) : 0);
            profileProperties.put("first_user", params.getUserId());
            profileProperties.put("first_game_id", Q1MetaUtils.appId());
            profileProperties.put("first_radid", Q1Utils.radid());
            profileProperties.put("first_rsid", Q1Utils.rsid());
            profileSetOnceInternal(profileProperties);

            // Adds this role's revenue to the numeric total_pay profile field through user_add.
            updateTotalRevenue(params.getTotalRevenue());

            // Role fields here come from ReportSpUtils, so they reflect the stored role rather
            // than params unless the two agree.
            JSONObject roleProperties = new JSONObject(getPublicProperties());
            roleProperties.put("create_time", TimeUtils.currentTime());
            roleProperties.put(ReportConstants.UUID, Q1Utils.uuid());
            roleProperties.put("imei_idfa", Q1Utils.imeiMD5());
            roleProperties.put("radid", Q1Utils.radid());
            roleProperties.put("rsid", Q1Utils.rsid());

            trackEventInternal("create_role", roleProperties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking createRole failed:" + e.getMessage());
        }
    }

    @Override
    public void init(Context context, InitConfig params) {
        try {
            // Fails when the ThinkingData SDK is not bundled with the app
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");
            // Fetches the SDK's shared instance for this app id and server URL; mInit only becomes
            // true if this call returns without throwing.
            mInstance = ThinkingAnalyticsSDK.sharedInstance(context, params.appId, params.serverUrl);
            Q1LogUtils.d("[数数初始化成功]");
            mInit = true;
        } catch (Exception e) {
            Q1LogUtils.d("[未集成数数]");
            mInit = false;
        }
    }

    /**
     * old_level is read from storage before sending and this method does not write it back.
     * Example: stored level 5, levelUp(6) sends old_level 5, current_level 6 and role_level 5,
     * then sets latest_level to 6 on the profile.
     */
    @Override
    public void levelUp(int level) {
        if (!mInit) {
            return;
        }
        try {
            int oldLevel = ReportSpUtils.level();
            JSONObject properties = new JSONObject(getPublicProperties());
            properties.put("old_level", oldLevel);
            properties.put("current_level", level);

            trackEventInternal("levelup", properties);

            JSONObject changeProperties = new JSONObject();
            changeProperties.put("latest_level", level);
            profileSetInternal(changeProperties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking levelUp failed:" + e.getMessage());
        }
    }

    @Override
    public void login(String accountId) {
        if (!mInit) {
            return;
        }

        // The accountId passed in becomes the SDK login account for all later events.
        Q1LogUtils.d("thinking login id: " + accountId);

        try {
            getThinkingSDK().login(accountId);
        } catch (Exception e) {
            Q1LogUtils.d("thinking login failed:" + e.getMessage());
        }
    }

    /**
     * Sends on_start with device identifiers and the stored first-launch flag, then updates the
     * latest PID and IP address through the shared Reporter rather than calling profileSet here.
     */
    @Override
    public void onCreate() {
        if (!mInit) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            properties.put(ReportConstants.UUID, Q1Utils.uuid());
            properties.put("isFirst", ReportSpUtils.isFirst());
            trackEventInternal("on_start", properties);

            Reporter.getInstance().profileSetThinking(ReportConstants.LATEST_PID, Q1MetaUtils.pid());
            Reporter.getInstance().profileSetThinking(ReportConstants.LAST_IPAddress, Q1Utils.getIpAddress(true));
        } catch (JSONException e) {
            Q1LogUtils.d("thinking on_start failed:" + e.getMessage());
        }
    }

    /**
     * Sends on_pause and records the pause time as the latest append time on the profile.
     */
    @Override
    public void onPause() {
        if (!mInit) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            properties.put(ReportConstants.UUID, Q1Utils.uuid());
            trackEventInternal("on_pause", properties);

            Reporter.getInstance().profileSetThinking(ReportConstants.LATEST_APPENDTIME, TimeUtils.currentTime());
        } catch (Exception e) {
            Q1LogUtils.d("thinking on_pause failed:" + e.getMessage());
        }
    }

    /**
     * Same identifiers as on_pause, but no profile update is made.
     */
    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", Q1MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());
            properties.put(ReportConstants.UUID, Q1Utils.uuid());
            trackEventInternal("on_resume", properties);
        } catch (JSONException e) {
            Q1LogUtils.d("thinking on_resume failed:" + e.getMessage());
        }
    }

    @Override
    public void profileAppend(String key, Object value) {

    }

    /**
     * user_add adds value to the current numeric property; roleLogin passes 1 for total_login and
     * updateTotalRevenue passes the revenue for total_pay.
     */
    @Override
    public void profileIncrement(String key, long value) {
        if (!mInit) {
            return;
        }
        try {
            getThinkingSDK().user_add(key, value);
        } catch (Exception e) {
            Q1LogUtils.d("thinking user_add failed:" + e.getMessage());
        }
    }

    /**
     * Has no mInit check of its own because profileSetInternal checks it; an unparseable string is
     * only logged.
     */
    @Override
    public void profileSet(String properties) {
        try {
            profileSetInternal(new JSONObject(properties));
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSet failed:" + e.getMessage());
        }
    }

    /**
     * Wraps a single key/value pair into a JSONObject so it takes the same path as a full JSON
     * string.
     */
    @Override
    public void profileSet(String key, Object value) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            profileSetInternal(properties);
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetInternal failed:" + e.getMessage());
        }
    }

    /**
     * Parses the string and hands it to profileSetOnceInternal; an unparseable string is only
     * logged and nothing is sent.
     */
    @Override
    public void profileSetOnce(String properties) {
        if (!mInit) {
            return;
        }
        try {
            profileSetOnceInternal(new JSONObject(properties));
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetOnce failed:" + e.getMessage());
        }
    }

    @Override
    public void profileSetOnce(String key, Object value) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            profileSetOnceInternal(properties);
        } catch (JSONException e) {
            e.printStackTrace();
            Q1LogUtils.d("thinking profileSetOnce failed:" + e.getMessage());
        }
    }

    /**
     * Super properties are attached by the SDK to every event tracked afterwards until
     * clearSuperProperties is called.
     */
    @Override
    public void registerSuperProperties(String superProperties) {
        if (!mInit) {
            return;
        }
        try {
            getThinkingSDK().setSuperProperties(new JSONObject(superProperties));
        } catch (Exception e) {
            Q1LogUtils.d("thinking registerSuperProperties failed:" + e.getMessage());
        }
    }

    /**
     * The login event mixes stored fields from getPublicProperties with role_name from params,
     * while the profile's latest_* values come from params. total_login is then raised by 1, so
     * each call adds one login.
     */
    @Override
    public void roleLogin(EventParams params) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject properties = new JSONObject(getPublicProperties());
            properties.put("role_name", params.getRoleName());
            properties.put(ReportConstants.UUID, Q1Utils.uuid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", Q1Utils.radid());
            properties.put("rsid", Q1Utils.rsid());

            trackEventInternal("login", properties);

            JSONObject profileProperties = new JSONObject();
            profileProperties.put("latest_role_name", params.getRoleName());
            profileProperties.put("latest_level", params.getRoleLevel());
            profileProperties.put("latest_vip_level", params.getVipLevel());
            profileProperties.put("latest_login_time", TimeUtils.currentTime());
            profileProperties.put("latest_uuid", Q1Utils.uuid());
            profileProperties.put("latest_imei_idfa", Q1Utils.imeiMD5());
            profileSetInternal(profileProperties);

            profileIncrement("total_login", 1);
        } catch (Exception e) {
            Q1LogUtils.d("thinking roleLogin failed:" + e.getMessage());
        }
    }

    /**
     * Parses the caller's JSON and forwards it; the mInit check happens inside trackEventInternal,
     * and invalid JSON is only logged.
     */
    @Override
    public void trackEvent(String eventName, String paramsJson) {
        try {
            trackEventInternal(eventName, new JSONObject(paramsJson));
        } catch (JSONException e) {
            Q1LogUtils.d("thinking trackEvent failed:" + e.getMessage());
        }
    }

    /**
     * The profile's latest_role_name is updated before the event is sent, and old_role_name is
     * read from storage. This method does not update the stored name, so it stays the old one.
     */
    @Override
    public void updateName(String roleName) {
        if (!mInit) {
            return;
        }
        try {
            profileSet("latest_role_name", roleName);

            JSONObject properties = new JSONObject();
            properties.put("old_role_name", ReportSpUtils.name());
            properties.put("new_role_name", roleName);
            trackEventInternal("update_name", properties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking update_name failed:" + e.getMessage());
        }
    }

    /**
     * No mInit check here because profileIncrement checks it; the revenue is added to, not
     * assigned to, total_pay.
     */
    @Override
    public void updateTotalRevenue(long revenue) {
        try {
            profileIncrement("total_pay", revenue);
        } catch (Exception e) {
            Q1LogUtils.d("thinking updateTotalRevenue failed:" + e.getMessage());
        }
    }

    /**
     * As in levelUp, old_vip_level and role_vip_level come from the stored VIP level and are not
     * written back; the profile's latest_vip_level gets the new value.
     */
    @Override
    public void vipLevelUp(int vipLevel) {
        if (!mInit) {
            return;
        }
        try {
            int oldVipLevel = ReportSpUtils.vipLevel();
            JSONObject properties = new JSONObject(getPublicProperties());
            properties.put("old_vip_level", oldVipLevel);
            properties.put("current_vip_level", vipLevel);
            trackEventInternal("vip_levelup", properties);

            JSONObject changeProperties = new JSONObject();
            changeProperties.put("latest_vip_level", vipLevel);

            profileSetInternal(changeProperties);
        } catch (Exception e) {
            Q1LogUtils.d("thinking vipLevelUp failed:" + e.getMessage());
        }
    }
}
