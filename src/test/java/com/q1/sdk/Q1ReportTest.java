/*
 * Drives the SDK's reporting as a game would and checks what reaches the report servers and
 * ThinkingAnalytics. Each test first calls initAndConsent, because reports need an initialised SDK
 * that has consent. Log bodies are read back through awaitLog and logs by endpoint and action. The
 * ad-manager test relaunches Advertiser by clearing its singleton, to check that each init outcome
 * is reported only once across launches. The q1_common_sp preferences and the meta-data Bundle
 * carry state from one relaunch to the next.
 */
package com.q1.sdk;

import static com.q1.sdk.Q1Tests.CALLBACKS;
import static com.q1.sdk.Q1Tests.awaitLog;
import static com.q1.sdk.Q1Tests.logs;
import static com.q1.sdk.Q1Tests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.bytedance.applog.AppLog;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.utils.ReportSpUtils;
import com.qq.gdt.action.GDTAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Q1Endpoints;
import server.StandInServer;

/** Reporting (role events, tracked events, online time, logout) and the ad init reports at app start. */
@RunWith(RobolectricTestRunner.class)
public class Q1ReportTest extends Q1Tests {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No privacy dialog: the SDKs start as soon as the config is in.
        Q1Endpoints.CONFIG.put("isPrivacyPolicy", 0);
    }

    /**
     * Every test starts here: the game's launch, then a wait until its callback reports consent.
     */
    private void initAndConsent() throws Exception {
        Q1Tests.initGame();
        waitFor(() -> CALLBACKS.contains("agree true"));
    }

    /**
     * Every role shares server 7 and role id "1001", so the reports of one test refer to the same
     * actor and only the level changes.
     */
    private static EventParams role(int level) {
        return new EventParams.Builder().serverId(7).roleId("1001").roleName("hero").roleLevel(level)
                .userId("acc9").build();
    }

    /**
     * Returns the event names in the order they were recorded, with duplicates kept.
     */
    private static List<String> thinkingEvents() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : ThinkingAnalyticsSDK.INSTANCES.get("").events) {
            names.add(event.getString("event"));
        }
        return names;
    }

    @Test
    public void roleAndTrackedEventsReachTheReportServers() throws Exception {
        initAndConsent();
        ReportDataHelper.createRole(7, "s7", 1001, "hero", 1, 0, 0, 55, "acc9");
        Q1PlatformSDK.trackCreateRole(role(1));
        ReportDataHelper.levelUp(2);
        Q1PlatformSDK.trackLevelUp(role(2));
        Q1PlatformSDK.trackEvent("open_shop", "{\"item\":\"sword\"}");

        // awaitLog returns the first "create" log received; Q1Endpoints.signed must accept its
        // body.
        JSONObject create = awaitLog("AddAppLoginLog", "create");
        assertEquals(7, create.getInt("ServerID"));
        assertEquals("1001", create.getString("ActorID"));
        assertEquals("hero", create.getString("ActorName"));
        assertEquals("1001", create.getString("APPID"));
        assertTrue(Q1Endpoints.signed(create.toString(), true));
        JSONObject upgrade = awaitLog("AddAppLoginLog", "upgrade");
        assertEquals(2, upgrade.getInt("ActorLevel"));
        assertTrue(Q1Endpoints.signed(upgrade.toString(), true));
        // containsAll ignores order and any other events, such as the init and push reports.
        assertTrue(thinkingEvents().containsAll(List.of("create_role", "levelup", "open_shop")));
        assertEquals("1001_100_1001", ThinkingAnalyticsSDK.INSTANCES.get("").accountId);
    }

    /** The ad init reports received: "sdk action appId". */
    private static List<String> adInits() throws Exception {
        List<String> outcomes = new ArrayList<>();
        // Success reports are listed before failures, so the list comparisons below depend on this
        // order. trim drops the trailing space when thirdAppId is absent, because optString then
        // gives "". For example, "toutiao third_init_failed " becomes "toutiao third_init_failed".
        for (String action : new String[]{ActionConstants.Q1_THIRD_INIT_SUC, ActionConstants.Q1_THIRD_INIT_FAILED}) {
            for (JSONObject log : logs("AddAppStartLog", action)) {
                JSONObject ext = new JSONObject(log.getString("ExtInfo"));
                outcomes.add((ext.getString("thirdSdkName") + " " + action + " " + ext.optString("thirdAppId")).trim());
            }
        }
        return outcomes;
    }

    /** The next app launch: the Application starts the ad managers anew. */
    private void relaunchAdManagers() throws Exception {
        // With sInstance cleared, getInstance builds a new Advertiser, as a new process would.
        Q1Tests.clear("com.q1.sdk.Advertiser", "sInstance");
        Advertiser.getInstance().init(app);
        // This gives the relaunched managers time to post their init reports before the caller
        // counts them.
        Thread.sleep(500);
    }

    @Test
    public void eachAdManagerReportsEachInitOutcomeOnce() throws Exception {
        // The app's Application starts the ad managers (none configured in the manifest) before the
        // game initialises the SDK; their reports wait for the SDK's init. A fresh install has no
        // outcome stored yet (the test's Application start may have stored one already).
        app.getSharedPreferences("q1_common_sp", 0).edit().clear().commit();
        relaunchAdManagers();
        initAndConsent();
        List<String> unconfigured = List.of("toutiao third_init_failed", "gdt third_init_failed",
                "baidu third_init_failed 0", "kuaishou third_init_failed", "uc third_init_failed");
        // All five managers fail while unconfigured; only the baidu report carries an app id, "0".
        waitFor(() -> adInits().containsAll(unconfigured));
        // This lets late reports from the first launch arrive before the clear, so they don't leak
        // into the next count.
        Thread.sleep(1200);
        StandInServer.clear();

        // Only the toutiao and tencent keys are added; the other managers stay unconfigured.
        Q1Tests.meta().putString("Q1_TOUTIAO_APPID", "tt164000");
        Q1Tests.meta().putString("Q1_TENCENT_SET_ID", "gdt1110");
        Q1Tests.meta().putString("Q1_TENCENT_APP_SECRET", "gdtsecret");
        relaunchAdManagers();
        // Only the two new successes are sent; the failures stored at the first launch are not
        // reported again.
        assertEquals(List.of("toutiao third_init_suc tt164000", "gdt third_init_suc gdt1110"), adInits());
        assertEquals("tt164000", AppLog.config.aid);
        assertEquals("gdt1110", GDTAction.userActionSetId);
        relaunchAdManagers();
        // A third launch adds nothing, because both success outcomes are already stored.
        assertEquals(2, adInits().size());
    }

    @Test
    public void pauseReportsOnlineTimeAndLogoutClearsTheRole() throws Exception {
        initAndConsent();
        Q1PlatformSDK.trackRoleLogin(role(3));
        awaitLog("AddAppLoginLog", "login");
        Q1PlatformSDK.onResume();
        // A resume followed by a pause closes one online-time span, which is reported along with
        // an onPause start log.
        Q1PlatformSDK.onPause();
        JSONObject online = awaitLog("AddAppLoginLog", "onlineTime");
        assertEquals("1001", online.getString("ActorID"));
        assertTrue(new JSONObject(online.getString("ExtInfo")).has("AppOnline"));
        awaitLog("AddAppStartLog", "onPause");

        Q1PlatformSDK.logout();
        // Logout reports the open online time once more, giving the second onlineTime log.
        waitFor(() -> logs("AddAppLoginLog", "onlineTime").size() == 2);
        assertEquals("", ReportSpUtils.id());
        assertEquals(0, ReportSpUtils.level());
        Q1PlatformSDK.trackUpdateBegin("patch=2;");
        // With the stored role cleared, the next report carries an empty ActorID.
        assertEquals("", awaitLog("AddAppStartLog", "updateBegin").getString("ActorID"));
        assertFalse(com.q1.sdk.core.Q1Sdk.sharedInstance().isRoleLogin());
    }
}
