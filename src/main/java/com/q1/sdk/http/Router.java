/*
 * Builds request URLs by appending each command's path to a host chosen from the command and the
 * configured environment number. The two log commands go to app-data hosts, UPLOAD_IMAGE goes to
 * image hosts, and every other command goes to SDK API hosts. The host constants are built from
 * string resources when the class is initialized, so those resources must be readable when Router
 * is first used.
 */
package com.q1.sdk.http;

import android.text.TextUtils;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

/**
 *   所有请求路径的总入口
 */
public class Router {
    /**
     * The debug hosts use plain http on port 800, while the other hosts use https.
     */
    private static final String HOST_APPDATA_DEBUG = "http://appdata.4g.q1." + ResUtils.getString(R.string.q1_url_cn) + ":800/api/";
    private static final String HOST_APPDATA_REVIEW = "https://appdata-review.q1." + ResUtils.getString(R.string.q1_url_cn) + "/api/";

    private static final String HOST_APPDATA_SA = "https://appdata-sa.q1." + ResUtils.getString(R.string.q1_url_cn) + "/api/";
    private static final String HOST_APPDATA_EA = "https://appdata-ea.q1." + ResUtils.getString(R.string.q1_url_cn) + "/api/";
    /**
     * getHost passes this through String.format with Q1Utils.getDomain(). The domain is only
     * substituted if the resource text supplies a format specifier.
     */
    private static final String HOST_APPDATA_URL = "https://appdata." + ResUtils.getString(R.string.q1_domain) + "/api/";

    private static final String HOST_DEBUG = "http://sdkapi.4g.q1." + ResUtils.getString(R.string.q1_url_cn) + ":800/api/sdk/v2/";
    private static final String HOST_REVIEW = "https://sdkapi.q1." + ResUtils.getString(R.string.q1_url_cn) + "/api/sdk/v2/review/";

    private static final String HOST_LOGIN_URL = "https://sdkapi." + ResUtils.getString(R.string.q1_domain) + "/api/sdk/v2/";
    private static final String HOST_IMAGE_DEBUG = "http://bulletin-api.test.q1oa." + ResUtils.getString(R.string.q1_url_cn) + "/api/";
    private static final String HOST_IMAGE = "https://ops-api.q1." + ResUtils.getString(R.string.q1_url_cn) + "/api/";


    /**
     *   生成请求路径
     **/
    public static String makeUrl(Cmd cmd) {
        // A null host is turned into the text "null" by string concatenation, so GET_APPSETTING
        // with an unknown environment yields "nullappsetting".
        return getHost(cmd) + cmd.getPath();
    }

    /**
     *   分配路由
     *   环境: 4 调试, 3 审核, 2 SA, 1 EA, 0 正式
     **/
    public static String getHost(Cmd cmd) {
        // The environment is read on every call, so a config change applies to the next URL that
        // is built.
        int environment = Q1Sdk.sharedInstance().getConfig().getEnvironment();
        // These manifest values, when present, replace the built-in SA and EA log hosts. Both are
        // logged on every call, whatever the command.
        String hostAppDataSA = Q1MetaUtils.hostAppDataSA();
        String hostAppDataEA = Q1MetaUtils.hostAppDataEA();
        Q1LogUtils.d("hostAppDataSA:" + hostAppDataSA);
        Q1LogUtils.d("hostAppDataEA:" + hostAppDataEA);
        switch (cmd) {
            case LOG_START:
            case LOG_LOGIN:
                if (environment == 4) {
                    return HOST_APPDATA_DEBUG;
                } else if (environment == 3) {
                    return HOST_APPDATA_REVIEW;
                } else if (environment == 2) {
                    // "/api/" is appended to the manifest value, so a value "H" becomes "H/api/".
                    // The value therefore needs no trailing slash.
                    return TextUtils.isEmpty(hostAppDataSA) ? HOST_APPDATA_SA : hostAppDataSA + "/api/";
                } else if (environment == 1) {
                    return TextUtils.isEmpty(hostAppDataEA) ? HOST_APPDATA_EA : hostAppDataEA + "/api/";
                } else if (environment == 0) {
                    return String.format(HOST_APPDATA_URL, Q1Utils.getDomain());
                }
                // Any environment outside 0 to 4 breaks out here and ends with the null return.
                break;

            case UPLOAD_IMAGE:
                // Only the debug environment differs here; every other value, including unknown
                // ones, gets HOST_IMAGE.
                return environment == 4 ? HOST_IMAGE_DEBUG : HOST_IMAGE;

            default:
                // Covers every command except the two log commands and UPLOAD_IMAGE. FREE has an
                // empty path, so its URL is the bare host.
                if (environment == 4) {
                    return HOST_DEBUG;
                } else if (environment == 3) {
                    return HOST_REVIEW;
                } else if (environment == 2 || environment == 1 || environment == 0) {
                    // SA and EA have their own log hosts only; their other requests use the domain's host
                    return String.format(HOST_LOGIN_URL, Q1Utils.getDomain());
                }
                break;
        }

        return null;
    }

    /**
     *   接口
     **/
    public enum Cmd {
        /**
         * Each path is relative to the host chosen by getHost and is appended directly, so no path
         * carries a leading slash.
         */
        GET_APPSETTING("appsetting"),
        /**
         * 游客登录
         */
        GUEST_LOGIN("accounts/action/login/visitor"),
        ACCOUNT_LOGIN("accounts/action/login/account"),
        PHONE_LOGIN("accounts/action/login/mobile"),
        ACCOUNT_REGISTER("accounts/action/register/account"),
        REQUEST_CAPTCHA("captchas/action/send"),
        BINDING_CHECK("profile/bind/check"),
        PHONE_QUICKLY_LOGIN("accounts/action/login/quickly"),
        REAL_NAME("profile/bind/realname"),
        FIND_PWD("profile/find/pwd"),
        CHANGE_PWD("profile/change/pwd"),
        BIND_MOBILE("profile/bind/mobile"),
        LOG_START("AppLog/AddAppStartLog"),
        LOG_LOGIN("AppLog/AddAppLoginLog"),
        /**
         * 绑定密码
         */
        BIND_PWD("profile/bind/pwd"),
        BIND_CAPTCHA("profile/bind/captcha"),
        /**
         * 校验验证码
         */
        CHECK_CAPTCHAS("captchas/action/check"),
        /**
         * 发送验证码
         */
        SEND_CAPTCHA("captchas/action/send/pwd"),
        /**
         * 校验手机号合法性
         */
        CHECK_MOBILE("accounts/action/mobile/validate"),
        /**
         * 刷新token
         */
        REFRESH_TAKENS("tokens/action/refresh"),
        /**
         * 账号是否存在
         */
        ACCOUNT_EXIST("accounts/action/exist"),
        FREE(""),
        ORDER("MOrderAdd"),
        USERINFO("profile/detail"),
        SET_ACCOUNT("profile/bind/mobile/account/set"),
        UPLOAD_IMAGE("bulletin/photo/upload");
        /**
         * Set once by the constructor and returned as it is by getPath.
         */
        private String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

    }

}
