/*
 * Stand-in for the Xiaomi game-centre SDK's sign-in and billing service, so the channel adapter runs
 * without the service: login issues an account of its own, pay answers unpaid unless a test sets it
 * paid, and role data, exit and activity events are recorded for tests.
 *
 * Account rule, shared with the stand-in account server (ChannelEndpoints): the uid is a number this
 * stand-in hands out, and sessionId = lowercase hex MD5 of (uid + SESSION_SECRET) in UTF-8.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    public static final String SESSION_SECRET = "mi-stand-in-secret";

    public static final int INIT_SUCCESS = 0;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -102;
    public static final int LOGIN_CANCEL = -104;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_UNPAID = -1;
    public static final int EXIT_STAY = 10002;

    private static MiCommplatform instance;

    private long nextUid = 100001;
    private int loginResult = LOGIN_SUCCESS;
    private boolean paid;
    private boolean exitBox = true;
    private Activity mainActivity;
    private final List<MiBuyInfo> orders = new ArrayList<>();
    private final List<RoleData> roles = new ArrayList<>();
    private int exitRequests;

    /** Starts the service afresh: nothing set or recorded before is kept. */
    public static synchronized void Init(Application application, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform();
        Log.d(TAG, "init appId=" + appInfo.getAppId());
        listener.finishInitProcess(new ArrayList<String>(), INIT_SUCCESS);
        listener.onMiSplashEnd();
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.d(TAG, "user agreed");
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    /** Success issues a new account; a code set by setLoginResult answers without one. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (loginResult != LOGIN_SUCCESS) {
            listener.finishLoginProcess(loginResult, null);
            return;
        }
        long uid = nextUid++;
        listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo(uid, md5Hex(uid + SESSION_SECRET)));
    }

    /** Answers PAY_UNPAID unless a test has called setPaid(true). */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        orders.add(buyInfo);
        Log.d(TAG, "pay order=" + buyInfo.getCpOrderId() + " amount=" + buyInfo.getAmount() + " paid=" + paid);
        listener.finishPayProcess(paid ? PAY_SUCCESS : PAY_UNPAID);
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        roles.add(roleData);
        Log.d(TAG, "role " + roleData);
    }

    /** Whether the service shows its own exit box (setExitBox). */
    public boolean canOpenEntrancePage() {
        return exitBox;
    }

    /** Records the exit box; the player stays (10001, quit, would end the process). */
    public void miAppExit(Activity activity, OnExitListner listener) {
        exitRequests++;
        listener.onExit(EXIT_STAY);
    }

    // ---- for tests ----

    public void setLoginResult(int code) {
        loginResult = code;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setExitBox(boolean exitBox) {
        this.exitBox = exitBox;
    }

    public List<MiBuyInfo> orders() {
        return orders;
    }

    public List<RoleData> roles() {
        return roles;
    }

    public int exitRequests() {
        return exitRequests;
    }

    public Activity mainActivity() {
        return mainActivity;
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
