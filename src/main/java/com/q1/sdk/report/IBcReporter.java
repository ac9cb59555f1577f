package com.q1.sdk.report;

import com.q1.sdk.entity.EventParams;

/**
 * 自有日志服务上报（启动日志、角色日志）
 */
public interface IBcReporter {

    /**
     * 角色、用户行为日志
     */
    void trackUserEvent(EventParams eventParams);

    /**
     * 启动日志
     */
    void trackStartEvent(EventParams eventParams);
}
