/*
 * Drives PrivacyActivity through four starts: consent already stored, agree, decline, and a
 * failing privacy endpoint. Consent is kept as "isFirstRun" in the "asdk" preferences. false means
 * agreed, and reading the key with a default of true shows it was never written. setUp clears the
 * requests StandInServer recorded, and tearDown resets the static ChannelEndpoints.privacyFails
 * flag, so neither leaks into the next test. The helpers poll with AgentTests.waitFor until the
 * next started activity or a PrivacyDialog appears.
 */
package com.belrania.agent.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belrania.agent.AgentTests;
import com.kr.bbjl.pg.R;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ChannelEndpoints;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private SharedPreferences share;
    private PrivacyActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        StandInServer.clear();
        // The activity reads this same preferences file, so tests can seed consent before launch
        // and check it afterwards.
        share = RuntimeEnvironment.getApplication().getSharedPreferences("asdk", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        ChannelEndpoints.privacyFails = false;
    }

    private void launch() {
        // setup() takes the activity through create, start and resume; the privacy check begins
        // from there.
        activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    private String nextActivity() throws Exception {
        // peek lets waitFor poll without using up the intent; getNextStartedActivity then takes
        // it.
        AgentTests.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    private PrivacyDialog dialog() throws Exception {
        // Until the answer arrives the latest dialog may be null or some other dialog; instanceof
        // rules out both.
        AgentTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void storedConsentGoesStraightToTheEntrance() throws Exception {
        // commit() writes synchronously, so the flag is stored before launch reads it.
        share.edit().putBoolean("isFirstRun", false).commit();
        launch();
        assertEquals("demo.MainActivity", nextActivity());
        // With consent already stored, the activity never asks the privacy endpoint.
        assertTrue(StandInServer.received("/agent/privacy").isEmpty());
    }

    @Test
    public void agreeStoresConsentAndOpensTheEntrance() throws Exception {
        launch();
        PrivacyDialog dialog = dialog();
        // The request carries exactly one query parameter, publisher=pg.
        assertEquals("publisher=pg", StandInServer.received("/agent/privacy").get(0).query);
        dialog.findViewById(R.id.agent_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agree writes false; a default of true in this read would show through if nothing had
        // been stored.
        assertFalse(share.getBoolean("isFirstRun", true));
        assertEquals("demo.MainActivity", nextActivity());
    }

    @Test
    public void declineEndsTheAppWithoutConsent() throws Exception {
        launch();
        Dialog dialog = dialog();
        // Decline calls System.exit. A SecurityManager that throws from checkExit turns the exit
        // into a catchable exception, and the empty checkPermission allows everything else,
        // including swapping the manager back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.agent_privacy_decline).performClick();
            fail("the app went on");
        } catch (SecurityException e) {
            // The message carries the status, which proves exit was called with 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the earlier manager lets later tests and the runner exit normally.
            System.setSecurityManager(previous);
        }
        // By now the activity is finishing, and the flag still reads as its default true, so no
        // consent was stored.
        assertTrue(activity.isFinishing());
        assertTrue(share.getBoolean("isFirstRun", true));
    }

    @Test
    public void badAnswerGoesStraightOnWithoutConsent() throws Exception {
        // This must be set before launch so the privacy request fails; tearDown turns it off
        // again.
        ChannelEndpoints.privacyFails = true;
        launch();
        assertEquals("demo.MainActivity", nextActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(share.getBoolean("isFirstRun", true));
    }
}
