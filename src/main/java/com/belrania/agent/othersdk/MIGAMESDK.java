/*
 * Bridges the agent's login, payment and exit calls to the MiCommplatform SDK and reports each
 * result back to MyRemoteService as string extras in a Bundle. Most entry points post the SDK call
 * to the activity's UI thread. The SDK then answers through a listener, which points the intent at
 * MyRemoteService, adds a flag naming the kind of result and starts the service. loginSDK and
 * paySDK both store their activity in the shared static mact. The account server prefix comes from
 * the user_info preferences, and role details for payment come from the JSON string
 * SkipActivity.userInfo.
 */
package com.belrania.agent.othersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belrania.agent.aidl.CallBackListener;
import com.belrania.agent.aidl.MyRemoteService;
import com.belrania.agent.sdk.ChargeActivity;
import com.belrania.agent.sdk.MyApplication;
import com.belrania.agent.sdk.SkipActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米sdk
 *
 */
public class MIGAMESDK {
    private static String appID, appKey;
    private static Activity mact;
    /**
     * Opened when the class is first loaded, so MyApplication.context must already be set by then;
     * loginSDK reads the accountserver prefix from it.
     */
    static SharedPreferences sharedPreferences = MyApplication.context.getSharedPreferences("user_info",Context.MODE_PRIVATE);

    static {

        appID = "YOUR_APP_ID";
        appKey = "YOUR_APP_KEY";
    }
    /**
     * Records the user's agreement with the SDK on the UI thread, then reports code 0 and true at
     * once, without waiting for that posted call to run.
     */
    public static void InitLaunch(final Activity activity,boolean orientation, CallBackListener callBackListener) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MiCommplatform.getInstance().onUserAgreed(activity);
            }
        });
        callBackListener.callback(0, true);
    }
    public static void applicationOnCreate(Application application) {
    }

    /**
     * Shows the SDK's exit flow; only listener code 10001 finishes the activity and ends the
     * process, and any other code leaves the app running.
     */
    public static void doSdkQuit(final Activity activity, final ExitCallBack exitCallBack) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        if (code == 10001) {
                            activity.finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                    }
                });
            }
        });
    }

    /**
     * Runs the same exit flow as doSdkQuit, but takes no ExitCallBack.
     */
    public static void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        if (code == 10001) {
                            activity.finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                    }
                });
            }
        });
    }


    public static void initSDK(Activity mact) {

    }

    /**
     * Starts the SDK login on the UI thread and reuses the caller's intent for the reply, so that
     * intent must carry a callBackData extra, because every reporting branch reads it through
     * getExtras().
     */
    public static void loginSDK(final Activity mact, final Intent intent) {
        MIGAMESDK.mact=mact;
        mact.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miLogin(mact, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        // The intent is retargeted before the code is checked, so even the
                        // in-progress branch, which starts nothing, leaves it pointed at the
                        // service.
                        intent.setClass(mact, MyRemoteService.class);
                        Bundle b = new Bundle();
                        // On success the Mi uid becomes the username and the session id is passed
                        // on, to be checked at the server URL built below.
                        if (0 == code) {
                            // 登录成功，下发用户登录后的信息。
                            String uid = String.valueOf(accountInfo.getUid());
                            String sessionid = accountInfo.getSessionId();
                            String callBackData = intent.getExtras().getString("callBackData");
                            b.putString("flag", "gamelogin");
                            b.putString("username", uid);
                            b.putString("sessionid", sessionid);
                            b.putString("callBackData", callBackData);
                            // Appends the query to the stored accountserver prefix; with no stored
                            // value the server extra is just gameparam=othersdkloginvalid.
                            b.putString("server", sharedPreferences.getString("accountserver", "") + "gameparam=othersdkloginvalid");
                            intent.putExtras(b);
                            mact.startService(intent);
                        }else if (-104 == code) { // 取消登录
                            // Cancel and failure send the same login reply with zero ids and
                            // differ only in status: 2 for cancel, 1 for failure.
                            b.putString("flag", "login");
                            b.putString("sessionid","0");
                            b.putString("accountid", "0");
                            b.putString("status", "2");
                            b.putString("custominfo", intent.getExtras().getString("callBackData"));
                            intent.putExtras(b);
                            mact.startService(intent);
                        } else if (-103 == code || -18006 == code) { // 登陆进行中
                        } else { // 登录失败
                            // Reached by any code other than 0, -104, -103 and -18006.
                            b.putString("flag", "login");
                            b.putString("sessionid","0");
                            b.putString("accountid", "0");
                            b.putString("status", "1");
                            b.putString("custominfo", intent.getExtras().getString("callBackData"));
                            intent.putExtras(b);
                            mact.startService(intent);
                        }

                    }
                });
            }
        });
    }

    public static void onDestroy(Activity mact) {

    }

    /**
     * integral picks the route: the string 0 opens ChargeActivity with the unchanged intent, and
     * any other value, null included, goes through SDK payment. Of the string parameters only
     * integral and order are read; the price comes from the intent's account extra.
     */
    public static void paySDK(final Activity mact, final Intent intent, final String order,
                              String amount, String integral, String attach, String count) {
        
        MIGAMESDK.mact=mact;
        if("0".equals(integral)){
            intent.setClass(mact, ChargeActivity.class);
            mact.startActivity(intent);
        }else{
            final Bundle bb = intent.getExtras();
            // The account extra is parsed as a float and truncated toward zero, so 6.99 becomes 6;
            // a missing or non-numeric value throws before the SDK is called.
            int money = (int) Float.parseFloat(bb.getString("account"));
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(order);
            // Builds order@ followed by cpid and gameid with no separator between the last two, so
            // A1, 7 and 30 give A1@730.
            miBuyInfo.setCpUserInfo(order+"@"+bb.getString("cpid")+bb.getString("gameid"));
            miBuyInfo.setAmount(money);
            // If userInfo lacks a listed key, the JSONException leaves b with only the keys added
            // before it; if the string doesn't parse at all, b stays null.
            Bundle b = null;
            try {
                JSONObject jo=new JSONObject(SkipActivity.userInfo);
                b = new Bundle();
                b.putString("balance", jo.getString("ingot"));//余额
                b.putString("vip", jo.getString("vipLevel"));//游戏内VIP等级
                b.putString("lv", jo.getString("playerLevel"));//游戏内等级
                b.putString("partyName", jo.getString("factionName"));//游戏内帮派
                b.putString("roleName", jo.getString("playerName"));//角色名
                b.putString("roleId", jo.getString("playerId"));//角色ID
                b.putString("serverName", jo.getString("serverName"));//区服名
            } catch (JSONException e) {
                e.printStackTrace();
            }
            miBuyInfo.setExtraInfo(b);

            MiCommplatform.getInstance().miUniPay(mact, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {// 根据返回码确定发起支付结果
                	System.out.println("finishPayProcess---code--->"+code);
                    // On success the original extras, retagged sec_confirmation, go to
                    // MyRemoteService for the follow-up check.
                    if(code == 0) {
                        intent.setClass(mact, MyRemoteService.class);
                        bb.putString("flag", "sec_confirmation");//通知开发商进行二次验证请求
                        intent.putExtras(bb);
                        mact.startService(intent);
                    } else {
                        // A failure uses a fresh intent and reports status 1 with the description,
                        // amount, callback data and merchant order copied from the original
                        // extras.
                        Intent failIntent = new Intent();
                        failIntent.setClass(mact, MyRemoteService.class);
                        Bundle b = new Bundle();
                        b.putString("flag", "pay");
                        b.putString("msg", bb.getString("desc"));
                        b.putString("sum",bb.getString("account"));
                        b.putString("chargetype", "pay");
                        b.putString("custominfo", bb.getString("callBackData"));
                        b.putString("customorderid", bb.getString("merchantsOrder"));
                        b.putString("status", "1");
                        failIntent.putExtras(b);
                        mact.startService(failIntent);
                    }
                }
            });

        }

    }

    public static void submitData(String datastatus) {
    }


}
