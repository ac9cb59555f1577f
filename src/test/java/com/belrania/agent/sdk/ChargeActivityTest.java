/*
 * Tests the charge page that opens for a price-0 pay order, and its captcha dialog. Setup
 * initialises YqwSdk, registers a recording callback and places the order. It then builds
 * ChargeActivity from the intent the game started, fills in a phone number and a sum, and presses
 * OK so the captcha AlertDialog shows. Tests type into that dialog. A right code posts the charge
 * to /agent/pay/charge and starts MyRemoteService, which the test runs itself to see the payback
 * line. An empty or a wrong code only shows a toast.
 */
package com.belrania.agent.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.belrania.agent.AgentTests;
import com.belrania.agent.aidl.MyRemoteService;
import com.belrania.agent.aidl.YqwSdk;
import com.belrania.agent.tools.CheckSum;
import com.belrania.agent.tools.CodeUtils;
import com.kr.bbjl.pg.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
    private final AgentTests.Results results = new AgentTests.Results();
    private ChargeActivity page;
    private AlertDialog codeDialog;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** A price-0 order from the game opens the charge page; a valid phone and sum open the captcha. */
    @Before
    public void openCaptcha() {
        // Drops requests recorded by earlier tests, so received() lists only this test's requests.
        StandInServer.clear();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YqwSdk sdk = YqwSdk.getInstance(game);
        sdk.init("1001", "2001", "gk", "game");
        sdk.callBack(results, "gk");
        // "order-7" shows up again as customorderid in the posted body and as cpOrderNo in the
        // payback line; {"ext":1} comes back as the URL-encoded custominfo.
        sdk.pay(game, "order-7", "{\"ext\":1}", "0", "gold", "order-7", "gk");
        // The page is built from the exact intent pay started, so it sees whatever pay put into
        // it.
        Intent charge = shadowOf(game).getNextStartedActivity();
        page = Robolectric.buildActivity(ChargeActivity.class, charge).setup().get();
        ((EditText) page.findViewById(R.id.agent_charge_phone)).setText("13800000000");
        ((EditText) page.findViewById(R.id.agent_charge_sum)).setText("30");
        page.findViewById(R.id.agent_charge_ok).performClick();
        // Runs pending main-looper work so the captcha dialog is showing before it is fetched.
        shadowOf(page.getMainLooper()).idle();
        // enter() finds its input field and OK button by id on this dialog.
        codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void enter(String code) {
        ((EditText) codeDialog.findViewById(R.id.agent_code_input)).setText(code);
        codeDialog.findViewById(R.id.agent_code_ok).performClick();
    }

    @Test
    public void rightCodeChargesAndReportsThePayResult() throws Exception {
        // The code shown is read from the CodeUtils singleton and entered upper-cased, and the
        // dialog accepts it.
        enter(CodeUtils.getInstance().getCode().toUpperCase());
        assertFalse(codeDialog.isShowing());
        final Intent[] result = new Intent[1];
        // Each poll moves the next started service into result[0]. Polling goes on until that
        // service is MyRemoteService, because the charge request answers on a worker thread.
        AgentTests.waitFor(() -> (result[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && result[0].getComponent().getClassName().equals(MyRemoteService.class.getName()));
        String body = StandInServer.received("/agent/pay/charge").get(0).body;
        // {"ext":1} is URL-encoded to %7B%22ext%22%3A1%7D; startsWith allows more fields after it,
        // and body is the failure message.
        assertTrue(body, body.startsWith("phone=13800000000&sum=30&customorderid=order-7&custominfo=%7B%22ext%22%3A1%7D"));

        // Robolectric only records started services, so the test delivers the intent itself to
        // reach the callback.
        Robolectric.buildService(MyRemoteService.class, result[0]).create().startCommand(0, 1);
        // paytype is "phone", and payorderno is the orderid extra the page put into the service
        // intent.
        assertEquals("payback 0 phone order-7 " + result[0].getStringExtra("orderid"), results.lines.get(results.lines.size() - 1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyOrWrongCodeKeepsTheDialogAndSendsNothing() {
        enter("");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // the captcha never uses 0, so "0000" is always wrong
        enter("0000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(codeDialog.isShowing());
        // Neither the empty code nor the wrong code reached the server.
        assertTrue(StandInServer.received("/agent/pay/charge").isEmpty());
    }

    @Test
    public void blankSumIsNoAmount() {
        // the page trims the sum first; the check itself refuses blank text too
        assertFalse(CheckSum.isBigDecimal(" "));
    }
}
