package com.q1.sdk;

import com.q1.sdk.entity.EventParams;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.ReportSpUtils;

/**
 * Wraps Reporter calls. Some of them also cache the reported values through ReportSpUtils.
 */
public class ReportDataHelper {
    public static final String TAG = "ReportDataHelper";

    /**
     * 等级上报
     */
    public static void levelUp(int level) {
        // Reports first, then caches, so the cached level is written only after the report call
        // returns without throwing.
        Reporter.getInstance().levelUp(level);
        //添加缓存
        ReportSpUtils.saveLevel(level);
    }

    /**
     * VIP等级上报
     * @param vipLevel
     */
    public static void vipLevelUp(int vipLevel) {
        Reporter.getInstance().vipLevelUp(vipLevel);
        ReportSpUtils.saveVipLevel(vipLevel);
    }

    /**
     * 角色名修改上报
     */
    public static void updateName(String roleName) {
        Reporter.getInstance().updateName(roleName);
        ReportSpUtils.saveRoleName(roleName);
    }

    /**
     * 总付费金额上报
     *
     * @param adTotalRevenue 总付费金额
     */
    public static void updateTotalRevenue(long adTotalRevenue) {
        // Unlike the level, VIP level and name updates, the total revenue is not cached.
        Reporter.getInstance().updateTotalRevenue(adTotalRevenue);
    }

    //region 帐号上报
    /**
     * 创建角色
     *
     * @param server_id            区服id
     * @param server_name          区服名称
     * @param role_id              角色id
     * @param role_name            角色昵称
     * @param role_level           角色等级
     * @param vip_level            vip等级
     * @param total_revenue_amount 总付费
     * @param game_user_id         渠道帐号id
     * @param account_id           Q1帐号id
     */
    public static void createRole(int server_id, String server_name, int role_id, String role_name
            , int role_level, int vip_level, int total_revenue_amount, int game_user_id, String account_id) {
        //实例化
        EventParams eventParams = new EventParams.Builder()
                .serverId(server_id)
                .serverName(server_name)
                .roleId(String.valueOf(role_id))
                .roleName(role_name)
                .roleLevel(role_level)
                .vipLevel(vip_level)
                .totalRevenue(total_revenue_amount)
                .gameUserId(String.valueOf(game_user_id))
                .userId(account_id).build();
        //添加缓存
        ReportSpUtils.save(eventParams);
        // The event is cached before it is reported, so the cached copy exists even if the report
        // call throws. Integer ids are stored as strings, for example role_id 1001 becomes "1001".
        Reporter.getInstance().createRole(eventParams);
    }

    /**
     * 帐号登录
     *
     * @param game_user_id  渠道帐号id
     * @param role_id       角色id
     * @param role_name     角色昵称
     * @param role_level    角色等级
     * @param vip_level     vip等级
     * @param server_id     区服id
     */
    public static void login(int game_user_id, int role_id, String role_name
            , int role_level, int vip_level, int server_id) {
        //实例化
        EventParams eventParams = new EventParams.Builder()
                .serverId(server_id)
                .roleId(String.valueOf(role_id))
                .roleName(role_name)
                .roleLevel(role_level)
                .vipLevel(vip_level)
                .gameUserId(String.valueOf(game_user_id)).build();
        //添加缓存
        ReportSpUtils.save(eventParams);
        // Server name, total revenue and account id are not set here. The cached and reported
        // event carries only the fields built above.
        Reporter.getInstance().roleLogin(eventParams);
    }
    //endregion

    //region 自定义事件
    public static void track(String eventName, String propertyJson) {
        // The event name and the JSON property string are passed to Reporter unchanged.
        Reporter.getInstance().track(eventName, propertyJson);
    }
    //endregion

    //region 属性上报
    /**
     * 设置用户属性，并根据属性名称覆盖旧值
     *
     * @param properties 用户属性值
     */
    public static void profileSet(String properties) {
        Reporter.getInstance().profileSet(properties);
    }

    /**
     * 设置用户属性，并根据属性名称覆盖旧值
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSet(String key, String property) {
        Reporter.getInstance().profileSet(key, property);
    }

    /**
     * 设置用户属性，并根据属性名称覆盖旧值
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSet(String key, long property) {
        Reporter.getInstance().profileSet(key, property);
    }

    /**
     * 设置用户属性，并根据属性名称覆盖旧值
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSet(String key, boolean property) {
        Reporter.getInstance().profileSet(key, property);
    }

    /**
     * 设置用户属性，并根据属性名称覆盖旧值
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSet(String key, double property) {
        Reporter.getInstance().profileSet(key, property);
    }

    /**
     * 首次设置用户属性，如果已经存在，则不会覆盖。
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSetOnce(String key, String property) {
        Reporter.getInstance().profileSetOnce(key, property);
    }

    /**
     * 首次设置用户属性，如果已经存在，则不会覆盖。
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSetOnce(String key, long property) {
        Reporter.getInstance().profileSetOnce(key, property);
    }

    /**
     * 首次设置用户属性，如果已经存在，则不会覆盖。
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSetOnce(String key, boolean property) {
        Reporter.getInstance().profileSetOnce(key, property);
    }

    /**
     * 首次设置用户属性，如果已经存在，则不会覆盖。
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileSetOnce(String key, double property) {
        Reporter.getInstance().profileSetOnce(key, property);
    }

    /**
     * 首次设置用户属性，如果已经存在，则不会覆盖。
     *
     * @param properties 用户属性值
     */
    public static void profileSetOnce(String properties) {
        Reporter.getInstance().profileSetOnce(properties);
    }

    /**
     * 记录一个用户的多个属性并进行累加操作，如果该属性不存在，则创建它并默认为 0。
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileIncrement(String key, long property) {
        Reporter.getInstance().profileIncrement(key, property);
    }

    /**
     * 向一个用户多个集合类型属性追加内容
     *
     * @param key   用户属性名称
     * @param property 用户属性值
     */
    public static void profileAppend(String key, String property) {
        Reporter.getInstance().profileAppend(key, property);
    }
    //endregion

    //region Set公共属性
    public static void registerSuperProperties(String properties) {
        Reporter.getInstance().registerSuperProperties(properties);
    }

    /**
     * Clears all public properties earlier set through registerSuperProperties.
     */
    public static void clearSuperProperties() {
        Reporter.getInstance().clearSuperProperties();
    }
    //endregion

}
