package com.belrania.agent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrania.agent.aidl.SdkCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the agent's tests: waiting on the agent's worker threads, and a game callback that records. */
public final class AgentTests {
    private AgentTests() {
    }

    /** Runs the main looper until the condition holds (the agent's HTTP work runs on its own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with 20 ms sleeps: about 10 seconds, plus idling time, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs callbacks the worker threads posted to the main thread before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The results the game receives, one line each, e.g. "loginback sess 100001 0". */
    public static final class Results implements SdkCallBack {
        public final List<String> lines = new ArrayList<>();

        @Override
        public void initback(String error) {
            lines.add("initback " + error);
        }

        @Override
        public void loginback(String openid, String accounts, String error, String pay_ver) {
            // pay_ver is left out of the line.
            lines.add("loginback " + openid + " " + accounts + " " + error);
        }

        @Override
        public void payback(String openid, String error, String paytype, String cpOrderNo, String payorderno, String pay_ver) {
            // openid and pay_ver are left out of the line.
            lines.add("payback " + error + " " + paytype + " " + cpOrderNo + " " + payorderno);
        }

        @Override
        public void queryback(String error, String total_fee, String paytype, String pay_ver) {
            // Only the error is kept.
            lines.add("queryback " + error);
        }
    }
}
