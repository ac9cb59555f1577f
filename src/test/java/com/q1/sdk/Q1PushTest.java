/*
 * Checks that the game's launch starts the push SDK and grants it privacy once consent is given,
 * and that push activity is reported as ThinkingAnalytics events. The registration event's id must
 * also be set on the user profile. The test then opens a notification through the first registered
 * receiver and reads the click event back through lastEvent. lastEvent searches the recorded
 * events from newest to oldest.
 */
package com.q1.sdk;

import static com.q1.sdk.Q1Tests.CALLBACKS;
import static com.q1.sdk.Q1Tests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.pushsdk_android.manager.MobPushSDKManagerImpl;
import com.q1.sdk.constant.ReportConstants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Q1Endpoints;

/** Push starts with the third-party SDKs after consent and reports through ThinkingData. */
@RunWith(RobolectricTestRunner.class)
public class Q1PushTest extends Q1Tests {
    @Before
    public void setUp() throws Exception {
        // Setting isPrivacyPolicy to 0 makes consent come without a dialog, so the third-party
        // SDKs start as soon as the config is in.
        Q1Endpoints.CONFIG.put("isPrivacyPolicy", 0);
    }

    /**
     * Walks the events backwards so that the most recent event with that name wins when it was
     * sent more than once. If no event has that name, it throws AssertionError carrying the name
     * rather than returning null.
     */
    private static JSONObject lastEvent(String name) throws Exception {
        List<JSONObject> events = ThinkingAnalyticsSDK.INSTANCES.get("").events;
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).getString("event"))) {
                return events.get(i).getJSONObject("properties");
            }
        }
        throw new AssertionError("no event " + name);
    }

    @Test
    public void consentRegistersPushAndClicksAreReported() throws Exception {
        MobPushSDKManagerImpl push = MobPushSDKManagerImpl.getInstance();
        Q1Tests.initGame();
        // Push init and the registration report happen around consent, so the assertions below
        // need "agree true" to have arrived first.
        waitFor(() -> CALLBACKS.contains("agree true"));
        assertTrue(push.initialised);
        assertTrue(push.privacyGranted);
        JSONObject registered = lastEvent(ReportConstants.PUSH_REGISTER_SUC);
        String rid = registered.getString(ReportConstants.MOB_RID);
        assertFalse(rid.isEmpty());
        // The registration id sent with the event must be the same value set on the user profile.
        assertEquals(rid, ThinkingAnalyticsSDK.INSTANCES.get("").userProfile.getString(ReportConstants.MOB_RID));

        HashMap<String, String> extras = new HashMap<>();
        extras.put(ReportConstants.REMARK, "daily");
        extras.put(ReportConstants.PUSH_ID, "p77");
        extras.put("other", "dropped");
        // This relies on init having added at least one receiver; the first one stands for the
        // system delivering the opened notification.
        push.receivers.get(0).onNotifyMessageOpenedReceive(RuntimeEnvironment.getApplication(), extras);
        JSONObject clicked = lastEvent(ReportConstants.PUSH_IS_CLICKED);
        assertEquals("p77", clicked.getString(ReportConstants.PUSH_ID));
        assertEquals(rid, clicked.getString(ReportConstants.MOB_RID));
        assertFalse(clicked.has("other"));
    }
}
