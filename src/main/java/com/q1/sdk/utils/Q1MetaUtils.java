/*
 * Reads SDK settings from the app's metadata through MetaUtils and returns them in the types
 * callers use. Many keys are first read as an int. When that read gives 0, they are read again as
 * a string with an empty default, so a value stored either way comes back as text. appKey is the
 * only method that depends on SDK state: in debug mode it returns the debug key instead.
 */
package com.q1.sdk.utils;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.core.Q1Sdk;

public class Q1MetaUtils {
    public static String appId() {
        // A 0 or absent id becomes "", so "0" is never returned. For example, a stored 10086 gives
        // "10086".
        int value = MetaUtils.getInt("Q1_APPID", 0);
        if(value == 0)return "";
        return value+"";
    }

    public static String appKey() {
        if(Q1Sdk.sharedInstance().isDebug()) return debugKey();
        return MetaUtils.getString("Q1_APPKEY");
    }

    public static String debugKey() {
        return MetaUtils.getString("Q1_DEBUG");
    }

    public static String toutiaoAppId() {
        int value = MetaUtils.getInt("Q1_TOUTIAO_APPID", 0);
        // If the int read gives its 0 default, the string form is used instead. A stored number
        // such as 123 comes back as "123".
        if(value == 0)return MetaUtils.getString("Q1_TOUTIAO_APPID", "");
        return value+"";
    }

    public static String getBaiduAppSecret(){
        int value = MetaUtils.getInt("Q1_BAIDU_APP_SECRET", 0);
        if(value == 0 )return MetaUtils.getString("Q1_BAIDU_APP_SECRET", "");
        return value + "";
    }

    public static long getBaiduUserActionSetId(){
        // Uses the one-argument getInt, so a missing key yields that overload's default, widened
        // to long.
        return MetaUtils.getInt("Q1_BAIDU_SET_ID");
    }

    public static int getEnvironment(){
        // A missing key gives -1, which keeps it apart from a stored 0.
        return MetaUtils.getInt("Q1_ENVIRONMENT", -1);
    }

    public static boolean getGamePrivacy(){
        // Only a stored int of exactly 1 enables this. Missing, 0 or any other number gives false.
        return MetaUtils.getInt("Q1_GAME_PRIVACY", 0) == 1;
    }

    public static String getKuaishouAppName(){
        int value = MetaUtils.getInt("Q1_KUAISHOU_APPNAME", 0);
        if(value == 0)return MetaUtils.getString("Q1_KUAISHOU_APPNAME", "");
        return value+"";
    }

    public static String getUcAppName(){
        int value = MetaUtils.getInt("Q1_UC_APPNAME", 0);
        if(value == 0)return MetaUtils.getString("Q1_UC_APPNAME", "");
        return value+"";
    }

    public static String getKuaishouAppId(){
        int value = MetaUtils.getInt("Q1_KUAISHOU_APPID", 0);
        if(value == 0)return MetaUtils.getString("Q1_KUAISHOU_APPID", "");
        return value+"";
    }

    public static String getUcAppId(){
        int value = MetaUtils.getInt("Q1_UC_APPID", 0);
        if(value == 0)return MetaUtils.getString("Q1_UC_APPID", "");
        return value+"";
    }

    public static String getTencentAppSecret(){
        int value = MetaUtils.getInt("Q1_TENCENT_APP_SECRET", 0);
        if(value == 0) return MetaUtils.getString("Q1_TENCENT_APP_SECRET", "");
        return value + "";
    }

    public static String getTencentUserActionSetId(){
        int value = MetaUtils.getInt("Q1_TENCENT_SET_ID", 0);
        if(value == 0) return MetaUtils.getString("Q1_TENCENT_SET_ID", "");
        return value + "";
    }

    public static int puid() {
        return MetaUtils.getInt("Q1_Puid");
    }

    public static String sensorsServerUrl() {
        return MetaUtils.getString("Q1_SENSORS_SERVER_URL");
    }

    public static  String hostProUrl(){
        return MetaUtils.getString("Q1_HOST_PRO_URL", "");
    }
    public static  String pid(){
        int value = MetaUtils.getInt("Q1_Pid", 0);
        // Like appId, a 0 or absent value gives "", but there is no string fallback as the channel
        // ids have.
        if(value == 0)return "";
        return value + "";
    }


    public static String thinkingAppId(){
        return MetaUtils.getString("Q1_THINKING_APPID", "");
    }

    public static String thinkingServerUrl() {
        return MetaUtils.getString("Q1_THINKING_URL", "");
    }

    public static String hostAppDataEA() {
        return MetaUtils.getString("Q1_HOST_APPDATA_EA", "");
    }

    public static String hostAppDataSA() {
        return MetaUtils.getString("Q1_HOST_APPDATA_SA", "");
    }

    public static String radid() {
        return MetaUtils.getString("Q1_Radid");
    }

    public static String rsid() {
        return MetaUtils.getString("Q1_Rsid");
    }

}
