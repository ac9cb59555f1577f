package com.q1.sdk.report;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

/**
 * 数据统计上报（数数等），Reporter 逐个分发
 */
public interface IReporter {

    void init(Context context, InitConfig params);

    void login(String accountId);

    void onCreate();

    void onPause();

    void onResume();

    void roleLogin(EventParams params);

    void createRole(EventParams params);

    void levelUp(int level);

    void vipLevelUp(int vipLevel);

    void updateName(String roleName);

    void updateTotalRevenue(long revenue);

    void registerSuperProperties(String superProperties);

    void clearSuperProperties();

    void profileSet(String properties);

    void profileSet(String key, Object value);

    void profileSetOnce(String properties);

    void profileSetOnce(String key, Object value);

    void profileIncrement(String key, long value);

    void profileAppend(String key, Object value);

    void trackEvent(String eventName, String paramsJson);
}
