/*
 * Tests the channel plug-ins as the game reaches them through U8SDK. Each setup builds a fresh
 * activity and registers a listener that writes every callback into results. A callback is stored
 * as "code msg", as the login JSON, or as "logout". The setup waits for "1 init success" and then
 * clears the list. The channel's answers travel through MyRemoteService intents, which
 * serviceAnswers runs before it waits for the expected number of results. MiCommplatform is set
 * per test (login result, paid, exit box) and records the orders, roles, exit requests and main
 * activity it received, which the assertions read.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belrania.agent.AgentTests;
import com.belrania.agent.aidl.MyRemoteService;
import com.belrania.agent.othersdk.AMIGAMESDK;
import com.belrania.agent.sdk.ChargeActivity;
import com.belrania.agent.sdk.SkipActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The channel plug-ins as the app joins them: U8SDK makes PinGuUser/PinGuPay from its settings. */
@RunWith(RobolectricTestRunner.class)
public class PinGuTest {
    /**
     * The listener and the assertions share this list, so index 0 is always the first callback
     * since the last clear.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void initChannel() throws Exception {
        StandInServer.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // AMIGAMESDK keeps the user_info preferences it first saw, once per process; each test here is
        // a new app in the same JVM, so it is given this app's (where YqwSdk.init saves the servers).
        Field settings = AMIGAMESDK.class.getDeclaredField("sharedPreferences");
        settings.setAccessible(true);
        // This must come before U8SDK init, because init saves the servers into these preferences.
        settings.set(null, game.getSharedPreferences("user_info", Context.MODE_PRIVATE));
        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }

            @Override
            public void onLoginResult(String result) {
                results.add(result);
            }

            @Override
            public void onLogout() {
                results.add("logout");
            }
        });
        U8SDK.getInstance().init(game);
        // Init reports "1 init success"; clearing the list afterwards keeps that report out of
        // every test's counts.
        AgentTests.waitFor(() -> results.contains("1 init success"));
        results.clear();
    }

    /** Runs the services the channel started (the agent's MyRemoteService) and waits for n results. */
    private void serviceAnswers(int n) throws Exception {
        Intent started;
        // This drains every queued service start, including ones queued by earlier calls, and runs
        // each one through create and startCommand. The loop ends when getNextStartedService
        // returns null.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(MyRemoteService.class, started).create().startCommand(0, 1);
        }
        // n counts results since the last clear, not since this call.
        AgentTests.waitFor(() -> results.size() >= n);
    }

    private String login() throws Exception {
        U8SDK.getInstance().getUser().login();
        // A login gives two results: the account JSON at index 0 and "4 login success" at index 1.
        serviceAnswers(2);
        String account = new JSONObject(results.get(0)).getString("accountid");
        results.clear();
        return account;
    }

    private void pay(int price) {
        PayParams order = new PayParams();
        order.setOrderID("order-1");
        order.setExtension("ext");
        order.setPrice(price);
        order.setProductName("gold");
        U8SDK.getInstance().getPay().pay(order);
    }

    @Test
    public void loginGivesTheChannelAccountAndSession() throws Exception {
        U8SDK.getInstance().getUser().login();
        serviceAnswers(2);
        JSONObject account = new JSONObject(results.get(0));
        assertEquals("100001", account.getString("accountid"));
        // The session id has 32 characters.
        assertEquals(32, account.getString("sessionid").length());
        assertEquals("4 login success", results.get(1));
    }

    @Test
    public void cancelledLoginAlsoLogsOutAndFailedLoginDoesNot() throws Exception {
        // A cancelled login gives a fail and then a logout. A failed login gives only the fail, so
        // the second part waits for a single result.
        MiCommplatform.getInstance().setLoginResult(MiCommplatform.LOGIN_CANCEL);
        U8SDK.getInstance().getUser().login();
        serviceAnswers(2);
        assertEquals("[5 login fail, logout]", results.toString());

        results.clear();
        MiCommplatform.getInstance().setLoginResult(MiCommplatform.LOGIN_FAILED);
        U8SDK.getInstance().getUser().login();
        serviceAnswers(1);
        assertEquals("[5 login fail]", results.toString());
    }

    @Test
    public void switchAccountSignsInAnotherAccount() throws Exception {
        String first = login();
        U8SDK.getInstance().getUser().switchLogin();
        serviceAnswers(2);
        // switchLogin must sign in an account whose id differs from the first.
        assertFalse(first.equals(new JSONObject(results.get(0)).getString("accountid")));
        assertEquals("4 login success", results.get(1));
    }

    @Test
    public void payIsUnpaidUnlessTheChannelSaysPaid() throws Exception {
        login();
        pay(6);
        // peek leaves the intent queued; its "status" extra of "1" marks the unpaid order, and the
        // channel still received the price as the order amount.
        Intent failure = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals("1", failure.getStringExtra("status"));
        assertEquals(6, MiCommplatform.getInstance().orders().get(0).getAmount());

        MiCommplatform.getInstance().setPaid(true);
        pay(6);
        // serviceAnswers also runs the intent the first pay left queued.
        serviceAnswers(1);
        assertEquals("[10 pay success]", results.toString());
        String confirm = StandInServer.received("/agent/pay/confirm").get(0).body;
        // The confirm request sent to the server carries the game's cpid and gameid as form
        // fields.
        assertTrue(confirm, confirm.contains("&cpid=1001&gameid=2001&"));
    }

    @Test
    public void priceZeroOpensThePhoneBillCharge() {
        // A price of 0 starts ChargeActivity instead of sending an order to the channel.
        pay(0);
        Intent charge = shadowOf(game).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertTrue(MiCommplatform.getInstance().orders().isEmpty());
    }

    @Test
    public void exitUsesTheChannelBoxOrAsksItself() {
        U8SDK.getInstance().getUser().exit();
        assertEquals(1, MiCommplatform.getInstance().exitRequests());
        assertFalse(game.isFinishing());

        // Without a channel exit box, exit shows its own AlertDialog. Its negative button closes
        // the dialog without a second exit request, and the game keeps running.
        MiCommplatform.getInstance().setExitBox(false);
        U8SDK.getInstance().getUser().exit();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertEquals(1, MiCommplatform.getInstance().exitRequests());
        assertFalse(game.isFinishing());
    }

    @Test
    public void roleDataReachesTheChannelForCreateEnterAndLevelUp() throws Exception {
        login();
        String scenes = "";
        for (int type = 1; type <= 5; type++) {
            // This is reset on every pass, so an empty value means that data type produced no
            // scene; "-" marks those passes.
            SkipActivity.userInfo = "";
            UserExtraData role = new UserExtraData();
            role.setDataType(type);
            role.setRoleID("r1");
            role.setRoleName("hero");
            role.setRoleLevel("12");
            role.setServerID(3);
            role.setServerName("s3");
            role.setVip("2");
            U8SDK.getInstance().getUser().submitExtraData(role);
            scenes += SkipActivity.userInfo.isEmpty() ? "-" : new JSONObject(SkipActivity.userInfo).getString("sceneValue");
        }
        // Types 1 and 5 give nothing, and types 2, 3 and 4 give scenes 2, 1 and 3. That makes
        // "-213-", with one channel role for each of the three.
        assertEquals("-213-", scenes);
        assertEquals(3, MiCommplatform.getInstance().roles().size());
    }

    @Test
    public void activityEventsReachTheChannel() {
        assertSame(game, MiCommplatform.getInstance().mainActivity());
        // onDestroy is passed to the channel, which drops its reference to the main activity.
        U8SDK.getInstance().onDestroy();
        assertNull(MiCommplatform.getInstance().mainActivity());
    }
}
