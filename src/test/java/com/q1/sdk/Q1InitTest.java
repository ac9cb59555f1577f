/*
 * Covers SDK init against the local server: the app setting request and its cache file, the signed
 * onStart report, and the channel privacy dialog with agree and refuse. It also covers a failing
 * config, a missing app id, and a failed report outside debug. Each test changes Q1Tests.meta() or
 * a Q1Endpoints flag, then calls Q1Tests.initGame, then polls for the dialog or a matching
 * AddAppStartLog report. The openSDK and onCreate reports follow only an agree. After a refuse,
 * openSDK is absent, the push SDK stays uninitialised, and the dialog remains due.
 */
package com.q1.sdk;

import static com.q1.sdk.Q1Tests.CALLBACKS;
import static com.q1.sdk.Q1Tests.awaitLog;
import static com.q1.sdk.Q1Tests.logs;
import static com.q1.sdk.Q1Tests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.q1.pushsdk_android.manager.MobPushSDKManagerImpl;
import com.q1.sdk.http.Router;
import com.q1.sdk.ui.ChannelPrivacyPolicyDialog;
import com.q1.sdk.utils.ResUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.Q1Endpoints;
import server.StandInServer;

/** SDK init: config, the channel privacy flow, start reports, and init's error paths. */
@RunWith(RobolectricTestRunner.class)
public class Q1InitTest extends Q1Tests {
    private final Application app = RuntimeEnvironment.getApplication();

    private ChannelPrivacyPolicyDialog privacyDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChannelPrivacyPolicyDialog);
        return (ChannelPrivacyPolicyDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void initSavesTheConfigAndAgreeStartsTheSdks() throws Exception {
        Q1Tests.initGame();
        ChannelPrivacyPolicyDialog dialog = privacyDialog();
        // The app id taken from Q1Tests.meta() goes out as the appId query parameter.
        assertTrue(StandInServer.received("/sdk/v2/appsetting").get(0).query.contains("appId=1001"));
        // The fetched setting is cached in this file; failedConfigStillRunsThePrivacyFlow checks
        // that it is absent.
        assertTrue(new File(app.getCacheDir(), "q1config.cache").exists());
        JSONObject start = awaitLog("AddAppStartLog", "onStart");
        assertEquals("1001", start.getString("APPID"));
        assertEquals("2001", start.getString("PID"));
        assertEquals("radid01", start.getString("RADID"));
        // The debug-signed report passes Q1Endpoints.signed; in
        // reportAnsweredWithAFailureCodeIsLogged the same check fails.
        assertTrue(Q1Endpoints.signed(start.toString(), false));
        // Before any click no callback has fired and no openSDK report has been sent.
        assertTrue(CALLBACKS.isEmpty());
        assertTrue(logs("AddAppStartLog", "openSDK").isEmpty());
        // shown again, the dialog keeps one copy of its agreement text
        TextView agreement = dialog.findViewById(ResUtils.getId("tv_bc_user_agreement"));
        String text = agreement.getText().toString();
        dialog.dismiss();
        dialog.show();
        // Idling lets any work queued by show() run before the text is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, agreement.getText().toString());

        dialog.findViewById(ResUtils.getId("btn_agree")).performClick();
        assertFalse(dialog.isShowing());
        // Exactly one callback, with consent true.
        assertEquals(Collections.singletonList("agree true"), CALLBACKS);
        awaitLog("AddAppStartLog", "openSDK");
        // The onCreate report's ExtInfo includes a startNum field.
        assertTrue(new JSONObject(awaitLog("AddAppStartLog", "onCreate").getString("ExtInfo")).has("startNum"));
        // Once agreed, the channel privacy policy is no longer due.
        assertFalse(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());
    }

    @Test
    public void refuseReportsFalseAndStartsNothing() throws Exception {
        Q1Tests.initGame();
        privacyDialog().findViewById(ResUtils.getId("btn_refuse")).performClick();
        assertEquals(Collections.singletonList("agree false"), CALLBACKS);
        awaitLog("AddAppStartLog", "onStart");
        // A report that never comes cannot be polled for, so a fixed wait gives a late openSDK
        // report time to arrive.
        Thread.sleep(300);
        assertTrue(logs("AddAppStartLog", "openSDK").isEmpty());
        assertFalse(MobPushSDKManagerImpl.getInstance().initialised);
        assertTrue(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());
    }

    @Test
    public void failedConfigStillRunsThePrivacyFlow() throws Exception {
        // Set before init so the app setting request fails.
        Q1Endpoints.failConfig = true;
        Q1Tests.initGame();
        privacyDialog().findViewById(ResUtils.getId("btn_agree")).performClick();
        assertEquals(Collections.singletonList("agree true"), CALLBACKS);
        assertFalse(new File(app.getCacheDir(), "q1config.cache").exists());
        // With no config, getExtParams gives an empty string instead of the "vip,guild" value seen
        // in Q1FacadeTest.
        assertEquals("", Q1PlatformSDK.getExtParams());
        awaitLog("AddAppStartLog", "openSDK");
    }

    @Test
    public void missingAppIdStopsInit() throws Exception {
        // Without the app id, init goes no further: neither the setting request nor a start report
        // is sent.
        Q1Tests.meta().remove("Q1_APPID");
        Q1Tests.initGame();
        // A fixed wait again, since the absence of requests cannot be polled for.
        Thread.sleep(300);
        assertTrue(StandInServer.received("/sdk/v2/appsetting").isEmpty());
        assertTrue(StandInServer.received("/AppLog/AddAppStartLog").isEmpty());
        assertFalse(Q1PlatformSDK.hasPermission(android.Manifest.permission.CAMERA));
    }

    @Test
    public void reportAnsweredWithAFailureCodeIsLogged() throws Exception {
        // Outside debug the logs are signed with another key, which the stand-in refuses (code 0).
        Q1Tests.meta().putInt("Q1_ENVIRONMENT", 2);
        // The production environment builds its URLs on this host.
        Q1Tests.meta().putString("Q1_HOST_PRO_URL", "q1.example");
        // Written before init, this file sets the SDK log level to 1, and the failure is then
        // logged under the tag Q1SDK.
        try (FileWriter out = new FileWriter(new File(app.getExternalCacheDir(), "q1sdk.properties"))) {
            out.write("q1sdk_log_level=1\n");
        }
        Q1Tests.initGame();
        JSONObject start = awaitLog("AddAppStartLog", "onStart");
        // Signed with the non-debug key, the report fails the local check.
        assertFalse(Q1Endpoints.signed(start.toString(), false));
        // The logged line carries HTTP 200 and the report type onStart, so a 200 answer with a
        // failure code still counts as a failure.
        waitFor(() -> ShadowLog.getLogsForTag("Q1SDK").stream().anyMatch(l -> l.msg.startsWith("上报失败, 200 , onStart")));
        // SA has its own log host only; the app setting goes to the domain's host
        assertEquals("https://sdkapi.q1.example/api/sdk/v2/appsetting", Router.makeUrl(Router.Cmd.GET_APPSETTING));
    }
}
