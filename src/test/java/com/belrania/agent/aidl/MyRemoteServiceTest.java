/*
 * Checks how MyRemoteService answers a "gamelogin" intent. Before each test, signIn registers a
 * recording game callback with YqwSdk and signs in through MiCommplatform to get an account.
 * gamelogin then builds the intent, which points at the account endpoint on localhost:8800, runs
 * the service's start command and waits until the callback has a line. One test sends the
 * channel's own session id and expects it echoed with error 0. The other sends a different id and
 * expects an empty openid with error 1.
 */
package com.belrania.agent.aidl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.belrania.agent.AgentTests;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyRemoteServiceTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty list of
     * callback lines.
     */
    private final AgentTests.Results results = new AgentTests.Results();
    private MiAccountInfo account;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class, before any @Before, so the account URL used by gamelogin answers
        // from the first test on.
        StandInServer.start();
    }

    @Before
    public void signIn() {
        Activity game = Robolectric.buildActivity(Activity.class).get();
        // The service's loginback result lands in results, which is why the callback is registered
        // before any service command.
        YqwSdk.getInstance(game).callBack(results, "gk");
        // gamelogin reads account without waiting for it, so this listener must have stored the
        // account by the time a test calls gamelogin.
        MiCommplatform.getInstance().miLogin(game, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                account = accountInfo;
            }
        });
    }

    /** The "gamelogin" intent the adapter sends after a channel sign-in. */
    private void gamelogin(String sessionid) throws Exception {
        Intent intent = new Intent()
                .putExtra("flag", "gamelogin")
                .putExtra("username", account.getUid() + "")
                .putExtra("sessionid", sessionid)
                .putExtra("callBackData", "myself")
                .putExtra("server", "http://localhost:8800/agent/account?gameparam=othersdkloginvalid");
        // The service's HTTP work runs on its own threads, so the result is not there when
        // startCommand returns.
        Robolectric.buildService(MyRemoteService.class, intent).create().startCommand(0, 1);
        // Each test reads index 0, the first callback line; waitFor fails after 500 rounds of 20
        // ms if no line arrives.
        AgentTests.waitFor(() -> !results.lines.isEmpty());
    }

    @Test
    public void accountServerAcceptsTheChannelSession() throws Exception {
        gamelogin(account.getSessionId());
        assertEquals("loginback " + account.getSessionId() + " " + account.getUid() + " 0", results.lines.get(0));
    }

    @Test
    public void accountServerRejectsAnotherSession() throws Exception {
        gamelogin("0123456789abcdef0123456789abcdef");
        // The double space is an empty openid between "loginback" and the uid; the trailing 1 is
        // the error.
        assertEquals("loginback  " + account.getUid() + " 1", results.lines.get(0));
    }
}
