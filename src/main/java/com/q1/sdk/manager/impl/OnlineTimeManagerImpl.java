/*
 * Counts foreground app time and logged-in role time on a background thread and reports both as an
 * "onlineTime" user event. The constructor starts a thread running run(), which loops forever.
 * While resumed, each two-second tick adds 2 to the app counter, adds 2 to the role counter when a
 * role is logged in, and reports once role time reaches the heartbeat. While paused, the loop only
 * polls once a second. onPause clears the flag and reports at once, and every report zeroes both
 * counters.
 */
package com.q1.sdk.manager.impl;

import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.manager.OnlineTimeManager;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;

public class OnlineTimeManagerImpl implements OnlineTimeManager, Runnable {

    /**
     * Role-time threshold in the same units as the counters, so 300 is reached after 150
     * two-second ticks with a role logged in.
     */
    private final long mHeartbeatTime = 300;
    private volatile long mRoleOnlineTime = 0;
    private volatile long mAppOnlineTime = 0;
    /**
     * Written by onResume and onPause on the caller's thread and read unlocked by the loop each
     * iteration, so it is volatile.
     */
    private volatile boolean mResume = false;
    public static final String TAG = "OnlineTimeManager";

    public OnlineTimeManagerImpl() {
        try {
            // Each constructed instance starts its own endless counting thread.
            new Thread(this).start();
        } catch (Exception e) {
            Q1LogUtils.e(TAG + " " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        mResume = false;
        reportOnlineTimeInternal();
    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public synchronized void reportOnlineTimeInternal() {
        EventParams params = new EventParams.Builder()
                .userId(ReportSpUtils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .serverId(ReportSpUtils.serverId())
                .roleLevel(ReportSpUtils.level())
                .vipLevel(ReportSpUtils.vipLevel())
                .action("onlineTime")
                .extra("AppOnline=" + mAppOnlineTime +
                        ";GameOnline=" + mRoleOnlineTime)
                .build();
        Reporter.getInstance().trackUserEvent(params);
        // Zeroed after tracking so the next report carries only new time.
        mRoleOnlineTime = 0;
        mAppOnlineTime = 0;
    }

    @Override
    public void run() {
        boolean hasLogin = false;
        while (true) {
            // Login state is sampled once per iteration, so a login or logout counts from the next
            // tick.
            hasLogin = Q1Sdk.sharedInstance().isRoleLogin();
            try {
                if (mResume) {
                    // Locked like reportOnlineTimeInternal, so a report's reset is not lost.
                    synchronized (this) {
                        mAppOnlineTime = mAppOnlineTime + 2;
                        if (hasLogin) {
                            mRoleOnlineTime = mRoleOnlineTime + 2;
                        }
                        // Only role time triggers a report, so with no role logged in app time
                        // keeps growing until onPause; the nested call re-enters the same monitor,
                        // which Java allows.
                        if (mRoleOnlineTime >= mHeartbeatTime) {
                            reportOnlineTimeInternal();
                        }
                    }
                    Thread.sleep(2000);
                } else {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
        }
    }
}
