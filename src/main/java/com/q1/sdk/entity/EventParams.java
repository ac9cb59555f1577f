/*
 * Carries one reporting event: the action, an extra string, the role and account it concerns, and
 * fields used only by third-party SDK events. Instances can only come from Builder. build returns
 * the params exactly as set, while thirdBuild first fills in missing role and account fields from
 * values saved by ReportSpUtils. The builder writes into one instance and returns it, so a Builder
 * should not be reused after building: later setter calls would change params already handed out.
 * Apart from action, every field is fixed once the params leave the builder.
 */
package com.q1.sdk.entity;

import android.text.TextUtils;

import com.q1.sdk.utils.ReportSpUtils;

/**
 * 上报事件参数：角色信息 + 事件（action）+ 附加信息（extra，格式 "key1=value1;key2=value2;"），
 * 以及第三方（广告）SDK 事件用到的字段。用 Builder 创建。
 */
public class EventParams {

    private String action;
    /**
     * Passed through as given; nothing in this class parses it or checks its key=value format.
     */
    private String extra;

    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private long totalRevenue;
    private String gameUserId;
    private String userId;

    /**
     * Third-party fields keep amounts as strings and results as booleans; any field never set
     * stays null, false or 0.
     */
    private String thirdsdkName;
    private String msg;
    private String thirdAppId;
    private String thirdAppName;
    private String thirdAppSecret;
    private String userUniqueId;
    private String thirdAppPayNum;
    private String thirdAppRandomPayNum;
    private String thirdAppRoleName;
    private boolean thirdAppLoginSuccess;
    private boolean thirdAppRegisterSuccess;
    private int thirdAppLevel;

    /**
     * Private so that params can only be built through Builder.
     */
    private EventParams() {
    }

    public String getAction() {
        return action;
    }

    /**
     * The only field that can change after building, so an existing params object can be pointed
     * at another action without rebuilding it.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getTotalRevenue() {
        return totalRevenue;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getThirdsdkName() {
        return thirdsdkName;
    }

    public String getMsg() {
        return msg;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getThirdAppName() {
        return thirdAppName;
    }

    public String getThirdAppSecret() {
        return thirdAppSecret;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public String getThirdAppPayNum() {
        return thirdAppPayNum;
    }

    public String getThirdAppRandomPayNum() {
        return thirdAppRandomPayNum;
    }

    public String getThirdAppRoleName() {
        return thirdAppRoleName;
    }

    public boolean isThirdAppLoginSuccess() {
        return thirdAppLoginSuccess;
    }

    public boolean isThirdAppRegisterSuccess() {
        return thirdAppRegisterSuccess;
    }

    public int getThirdAppLevel() {
        return thirdAppLevel;
    }

    /**
     * Each setter returns the builder for chaining; a field that is never set keeps Java's default
     * of null, 0 or false.
     */
    public static class Builder {
        /**
         * Created with the builder and returned by both build and thirdBuild, so every result from
         * one Builder is this same object.
         */
        private final EventParams mParams = new EventParams();

        public Builder action(String action) {
            mParams.action = action;
            return this;
        }

        public Builder extra(String extra) {
            mParams.extra = extra;
            return this;
        }

        public Builder serverId(int serverId) {
            mParams.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            mParams.serverName = serverName;
            return this;
        }

        public Builder roleId(String roleId) {
            mParams.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            mParams.roleName = roleName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            mParams.roleLevel = roleLevel;
            return this;
        }

        public Builder vipLevel(int vipLevel) {
            mParams.vipLevel = vipLevel;
            return this;
        }

        public Builder totalRevenue(long totalRevenue) {
            mParams.totalRevenue = totalRevenue;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            mParams.gameUserId = gameUserId;
            return this;
        }

        public Builder userId(String userId) {
            mParams.userId = userId;
            return this;
        }

        public Builder thirdSdkName(String thirdSdkName) {
            mParams.thirdsdkName = thirdSdkName;
            return this;
        }

        public Builder msg(String msg) {
            mParams.msg = msg;
            return this;
        }

        public Builder thirdAppId(String thirdAppId) {
            mParams.thirdAppId = thirdAppId;
            return this;
        }

        public Builder thirdAppName(String thirdAppName) {
            mParams.thirdAppName = thirdAppName;
            return this;
        }

        public Builder thirdAppSecret(String thirdAppSecret) {
            mParams.thirdAppSecret = thirdAppSecret;
            return this;
        }

        public Builder userUniqueId(String userUniqueId) {
            mParams.userUniqueId = userUniqueId;
            return this;
        }

        public Builder thirdAppPayNum(String thirdAppPayNum) {
            mParams.thirdAppPayNum = thirdAppPayNum;
            return this;
        }

        public Builder thirdAppRandomPayNum(String thirdAppRandomPayNum) {
            mParams.thirdAppRandomPayNum = thirdAppRandomPayNum;
            return this;
        }

        public Builder thirdAppRoleName(String thirdAppRoleName) {
            mParams.thirdAppRoleName = thirdAppRoleName;
            return this;
        }

        public Builder thirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
            mParams.thirdAppLoginSuccess = thirdAppLoginSuccess;
            return this;
        }

        public Builder thirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
            mParams.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
            return this;
        }

        public Builder thirdAppLevel(int thirdAppLevel) {
            mParams.thirdAppLevel = thirdAppLevel;
            return this;
        }

        /**
         * Returns the instance as it is, with no checks or defaults; missing fields stay null or
         * 0.
         */
        public EventParams build() {
            return mParams;
        }

        /**
         * 第三方 SDK 事件：广告 SDK 不知道当前角色，未设置的角色字段取本地保存的角色信息
         * （ReportSpUtils，角色登录/创角时写入），使上报能对应到角色。
         */
        public EventParams thirdBuild() {
            // Null and "" both count as missing here, so a role id that was set to "" is also
            // replaced by the saved value.
            if (TextUtils.isEmpty(mParams.roleId)) {
                mParams.roleId = ReportSpUtils.id();
            }
            if (TextUtils.isEmpty(mParams.roleName)) {
                mParams.roleName = ReportSpUtils.name();
            }
            // Numbers count as missing when 0 or below. For example, a roleLevel left at 0 with a
            // saved level of 12 becomes 12, while a caller's roleLevel of 5 is kept.
            if (mParams.serverId <= 0) {
                mParams.serverId = ReportSpUtils.serverId();
            }
            if (mParams.roleLevel <= 0) {
                mParams.roleLevel = ReportSpUtils.level();
            }
            // Because 0 counts as unset, a real VIP level of 0 is replaced by the saved VIP level.
            if (mParams.vipLevel <= 0) {
                mParams.vipLevel = ReportSpUtils.vipLevel();
            }
            if (TextUtils.isEmpty(mParams.gameUserId)) {
                mParams.gameUserId = ReportSpUtils.gameUserId();
            }
            if (TextUtils.isEmpty(mParams.userId)) {
                mParams.userId = ReportSpUtils.getUserId();
            }
            // Only the role and account fields get defaults; action, extra, totalRevenue and the
            // third-party fields are left exactly as set.
            return mParams;
        }
    }
}
