/*
 * Receives the channel adapter's results as service starts, branches on the "flag" extra, and
 * turns each result into a SdkCallBack login or pay call. The two server round trips (login check
 * and pay confirmation) run on a new thread because HttpUtils blocks. Each then posts back to the
 * main-looper handler, so SdkCallBack is always called on the main thread and stopSelf(startId)
 * runs after the callback. Shared state is YqwSdk's static uid and sdkCallBack: a passed login
 * check sets uid, and pay confirmation sends that uid to the payment server.
 */
package com.belrania.agent.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belrania.agent.sdk.MyActivity;
import com.belrania.agent.tools.HttpUtils;
import com.belrania.agent.tools.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收渠道适配器的结果(extras 的 flag)：
 * gamelogin 到账号服务器校验登录，login 报告登录失败/取消，
 * sec_confirmation 到支付服务器确认订单，pay 报告支付结果。结果交给 SdkCallBack。
 */
public class MyRemoteService extends Service {
    private static final String TAG = "MyRemoteService";
    /**
     * The worker threads post their results here, so callbacks and stopSelf happen on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so results arrive only through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or one without extras, leaves flag null; that falls to the last branch,
        // which only stops this start.
        final Bundle b = intent == null ? null : intent.getExtras();
        String flag = b == null ? null : b.getString("flag");
        MLog.log("MyRemoteService flag----->" + flag);
        if ("gamelogin".equals(flag)) {
            // The network check blocks, so it runs off the main thread, and stopSelf waits until
            // the result is posted back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkLogin(b, startId);
                }
            }).start();
        } else if ("login".equals(flag)) {
            // status 1 登录失败，2 取消登录
            loginback(b.getString("sessionid"), b.getString("accountid"), b.getString("status"));
            // stopSelf with this startId stops the service only if no newer start has arrived, so
            // commands still running in parallel are not cut short.
            stopSelf(startId);
        } else if ("sec_confirmation".equals(flag)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    confirmPay(b, startId);
                }
            }).start();
        } else if ("pay".equals(flag)) {
            // The pay result ends the agent's own pages (the phone-bill charge page).
            MyActivity.finishAll();
            payback(b.getString("status"), b.getString("chargetype"), b.getString("customorderid"), b.getString("orderid"));
            stopSelf(startId);
        } else {
            stopSelf(startId);
        }
        // START_NOT_STICKY means the service is not recreated with a null intent after the process
        // dies, so an unfinished command is dropped rather than replayed.
        return START_NOT_STICKY;
    }

    /**
     * 账号服务器校验 uid 和 session；回答 {"status":"0"} 为通过。
     */
    private void checkLogin(Bundle b, final int startId) {
        final String username = b.getString("username");
        final String sessionid = b.getString("sessionid");
        // The parameters are appended with '&', so the server setting must already hold a query
        // string; for example, server "S?x=1" gives "S?x=1&username=u&sessionid=s".
        String url = b.getString("server") + "&username=" + HttpUtils.encode(username) + "&sessionid=" + HttpUtils.encode(sessionid);
        // An answer that is not JSON, or has no status, counts as a failed check with status "1".
        final String status = status(HttpUtils.doGet(url));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("0".equals(status)) {
                    // uid is set before the callback, so a pay started from the game's loginback
                    // already sends this account.
                    YqwSdk.uid = username;
                    loginback(sessionid, username, "0");
                } else {
                    // A failed check reports an empty session and error "1".
                    loginback("", username, "1");
                }
                stopSelf(startId);
            }
        });
    }

    /**
     * 支付服务器确认订单；回答 {"status":"0","orderid":...} 为成功。
     */
    private void confirmPay(final Bundle b, final int startId) {
        // Read from user_info, which YqwSdk.init fills from the settings asset; the value is empty
        // if init never stored a payserver.
        String server = getSharedPreferences("user_info", MODE_PRIVATE).getString("payserver", "");
        // uid is the account that checkLogin accepted; it is empty if no login has passed, or
        // after outLogout.
        String param = "merchantsOrder=" + HttpUtils.encode(b.getString("merchantsOrder"))
                + "&account=" + HttpUtils.encode(b.getString("account"))
                + "&cpid=" + HttpUtils.encode(b.getString("cpid"))
                + "&gameid=" + HttpUtils.encode(b.getString("gameid"))
                + "&desc=" + HttpUtils.encode(b.getString("desc"))
                + "&callBackData=" + HttpUtils.encode(b.getString("callBackData"))
                + "&uid=" + HttpUtils.encode(YqwSdk.uid);
        String answer = HttpUtils.doPost(server, param, "utf-8");
        final String status = status(answer);
        String orderid = "";
        try {
            // optString gives "" when orderid is absent, so a successful answer without it reports
            // an empty order number.
            orderid = new JSONObject(answer).optString("orderid");
        } catch (JSONException e) {
            MLog.e(TAG, "pay confirmation answer: " + answer);
        }
        final String payorderno = orderid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any status other than "0" becomes "1". The paytype is fixed to "pay", and the
                // game's order number comes from the request extras.
                payback("0".equals(status) ? "0" : "1", "pay", b.getString("merchantsOrder"), payorderno);
                stopSelf(startId);
            }
        });
    }

    /**
     * The answer's "status"; "1" when the answer is not JSON or has none.
     */
    private static String status(String answer) {
        try {
            // A status that is present but not a string is turned into its text, so a numeric 0
            // also counts as success.
            return new JSONObject(answer).optString("status", "1");
        } catch (JSONException e) {
            MLog.e(TAG, "bad answer: " + answer);
            return "1";
        }
    }

    private static void loginback(String openid, String accounts, String error) {
        if (YqwSdk.sdkCallBack != null) {
            // The session is passed as openid and the account as accounts, and PAY_VER is attached
            // to the result.
            YqwSdk.sdkCallBack.loginback(openid, accounts, error, YqwSdk.PAY_VER);
        } else {
            MLog.e(TAG, "no callback for login result " + error);
        }
    }

    private static void payback(String error, String paytype, String cpOrderNo, String payorderno) {
        if (YqwSdk.sdkCallBack != null) {
            // A null platform order number is sent as "", so the game gets a string here.
            YqwSdk.sdkCallBack.payback(YqwSdk.uid, error, paytype, cpOrderNo, payorderno == null ? "" : payorderno, YqwSdk.PAY_VER);
        } else {
            MLog.e(TAG, "no callback for pay result " + error);
        }
    }
}
