/*
 * Stores values under fixed keys through SpUtils. These cover login session data (access and
 * refresh tokens, login type, saved phone), a launch counter, privacy-policy flags, reporting
 * flags and device identifiers. Each save method and its matching get method use the same key, so
 * they must stay in step. Only isNeedReporterADInitState calls SpUtils.init itself; every other
 * method uses SpUtils as already set up.
 */
package com.q1.sdk.utils;

import android.app.Application;

import com.q1.common.util.SpUtils;

public class Q1SpUtils {

    /**
     * Renaming any of these key strings leaves values already stored under the old name
     * unreachable.
     */
    private static final String KEY_ACCESS_TOKEN = "q1_access_token";
    public static final String KEY_SAVE_LOGIN_TYPE = "q1_save_login_type";
    public static final String KEY_SAVE_PHONE = "q1_save_phone";
    private static final String KEY_START_NUM = "q1_start_num";
    public static final String KEY_REFRESH_TOKEN = "q1_refresh_token";
    public static final String KEY_PRIVACY_POLICY = "q1_pri_policy";
    public static final String KEY_CHANNEL_PRI_POLICY = "q1_channel_pri_policy";

    /**
     * Unlike the other keys, this one has no q1_ prefix.
     */
    public static final String REPORTER_ONSTART = "is_reporter_onstart";

    public static final String KEY_OAID = "q1_oaid";
    public static final String KEY_RADID = "q1_radid";
    public static final String KEY_RSID = "q1_rsid";

    public static String getUserId() {
        return null;
    }

    public static String getAccessToken() {
        return SpUtils.getString(KEY_ACCESS_TOKEN);
    }

    public static void saveAccessToken(String accessToken) {
        SpUtils.putString(KEY_ACCESS_TOKEN, accessToken);
    }

    public static void saveLoginType(int type) {
        SpUtils.putInt(KEY_SAVE_LOGIN_TYPE, type);
    }

    public static int getLoginType() {
        return SpUtils.getInt(KEY_SAVE_LOGIN_TYPE, 0);
    }

    public static void savePhone(String phone) {
        SpUtils.putString(KEY_SAVE_PHONE, phone);
    }

    public static String getSavePhone() {
        return SpUtils.getString(KEY_SAVE_PHONE);
    }

    public static int getStartNum() {
        // Defaults to 1 when nothing is stored, so the first launch counts as 1.
        return SpUtils.getInt(KEY_START_NUM, 1);
    }

    public static void incrementStartNum() {
        // A missing value is treated as 1, matching getStartNum. The first call therefore stores
        // 2, and a stored 5 becomes 6.
        int value = SpUtils.getInt(KEY_START_NUM, 1) + 1;
        SpUtils.putInt(KEY_START_NUM, value);
    }

    public static String getRefreshToken() {
        return SpUtils.getString(KEY_REFRESH_TOKEN);
    }

    public static void saveRefreshToken(String refreshToken) {
        SpUtils.putString(KEY_REFRESH_TOKEN, refreshToken);
    }

    public static boolean hasAgreePrivacyPolicy() {
        return SpUtils.getBoolean(KEY_PRIVACY_POLICY);
    }

    public static void saveAgreePrivacyPolicy(boolean result) {
        SpUtils.putBoolean(KEY_PRIVACY_POLICY, result);
    }

    /**
     * Returns true only when the value stored under the caller's key is non-empty and equals
     * init_value. A missing or empty value, a different value, or any exception gives false, and
     * the exception is logged. SpUtils is initialised with the given application first, so this
     * check does not rely on an earlier init.
     */
    public static boolean isNeedReporterADInitState(String KEY_REPORTER_AD_INIT, String init_value, Application application) {
        try {
            SpUtils.init(application);
            String value = SpUtils.getString(KEY_REPORTER_AD_INIT);
            if (value != null && !value.isEmpty()) {
                if (value.equals(init_value)) {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Q1LogUtils.e(e.getMessage());
        }
        return false;
    }

    public static void saveReporterAdInitState(String KEY_REPORTER_AD_INIT, String value) {
        // Pairs with isNeedReporterADInitState: saving init_value under the same key makes that
        // check return true.
        SpUtils.putString(KEY_REPORTER_AD_INIT, value);
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        // Defaults to true, so the channel policy counts as due until false is saved.
        return SpUtils.getBoolean(KEY_CHANNEL_PRI_POLICY, true);
    }

    public static void saveShouldShowChannelPriPolicy(boolean show) {
        SpUtils.putBoolean(KEY_CHANNEL_PRI_POLICY, show);
    }

    public static boolean isReporterOnStart() {
        return SpUtils.getBoolean(REPORTER_ONSTART);
    }

    public static void saveReporterOnStartState(boolean reporterOnStart) {
        SpUtils.putBoolean(REPORTER_ONSTART, reporterOnStart);
    }

    public static void saveOaid(String oaid) {
        SpUtils.putString(KEY_OAID, oaid);
    }

    public static String getOaid() {
        return SpUtils.getString(KEY_OAID);
    }

    public static void saveRadid(String radid) {
        SpUtils.putString(KEY_RADID, radid);
    }

    public static String getRadid() {
        return SpUtils.getString(KEY_RADID);
    }

    public static void saveRsid(String rsid) {
        SpUtils.putString(KEY_RSID, rsid);
    }

    public static String getRsid() {
        return SpUtils.getString(KEY_RSID);
    }
}
