/*
 * Exposes methods that the game's JavaScript calls. Each method logs the call and posts its work
 * to MainActivity's UI thread, or drops it if mMainActivity has not been set. Login, logout,
 * account switch, pay and extra data go on to MainActivity.platSdk. playVideo starts VideoActivity
 * with the video name, and hideSplash dismisses MainActivity's splash dialog when one exists.
 * submitExtraData first reports a loading step when the data marks role creation.
 */
package demo;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.sdk.utils.MyLogUtils;

import demo.utils.ProgressUploadUtils;
import demo.utils.report.LoadReport;
import demo.xkl.VideoActivity;

/**
 * H5 游戏调用的平台接口，WebViewGame 以 "kairong5" 注册。
 * JS 在 WebView 的桥线程上调用，平台调用都转到主线程；结果由平台经 MainActivity.sendMessageToH5 回到 H5 的 java2Js。
 */
public class JSBridge {
    private static final String TAG = "JSBridge";
    //MainActivity.initGame 设置后才允许调用
    public static MainActivity mMainActivity;
    //U8 角色数据类型：创建角色
    private static final int TYPE_CREATE_ROLE = 2;

    /**
     * The null check runs on the calling thread when the work is posted; playVideo's runnable
     * reads mMainActivity again when it runs.
     */
    private void runOnUiThread(String action, Runnable runnable) {
        MyLogUtils.i(TAG, "H5 call:" + action);
        if (mMainActivity == null) {
            MyLogUtils.e(TAG, "MainActivity not ready, drop " + action);
            return;
        }
        mMainActivity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void login() {
        runOnUiThread("login", new Runnable() {
            @Override
            public void run() {
                MainActivity.platSdk.login();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        runOnUiThread("logout", new Runnable() {
            @Override
            public void run() {
                MainActivity.platSdk.logout();
            }
        });
    }

    @JavascriptInterface
    public void switchAccount() {
        runOnUiThread("switchAccount", new Runnable() {
            @Override
            public void run() {
                MainActivity.platSdk.switchAccount();
            }
        });
    }

    /**
     * @param data 支付参数 json
     */
    @JavascriptInterface
    public void pay(final String data) {
        runOnUiThread("pay " + data, new Runnable() {
            @Override
            public void run() {
                MainActivity.platSdk.pay(data);
            }
        });
    }

    /**
     * @param data 角色数据 json，dataType 为 U8 的数据类型；创建角色时上报加载进度
     */
    @JavascriptInterface
    public void submitExtraData(final String data) {
        runOnUiThread("submitExtraData " + data, new Runnable() {
            @Override
            public void run() {
                // The json is parsed here and again by the platform. A dataType of 2 means role
                // creation, so {"dataType":2} reports CREATE_ROLE before the data is forwarded.
                // Malformed json throws here, before the platform sees it.
                if (JSONObject.parseObject(data).getIntValue("dataType") == TYPE_CREATE_ROLE) {
                    ProgressUploadUtils.upload(LoadReport.CREATE_ROLE);
                }
                MainActivity.platSdk.submitExtraData(data);
            }
        });
    }

    /**
     * 全屏播放视频，关闭时平台收到 onVideoClose(videoName)
     */
    @JavascriptInterface
    public void playVideo(final String videoName) {
        runOnUiThread("playVideo " + videoName, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mMainActivity, VideoActivity.class);
                // The key is the plain string videoname, not a shared constant.
                intent.putExtra("videoname", videoName);
                mMainActivity.startActivity(intent);
            }
        });
    }

    /**
     * 游戏加载完成，关闭闪屏
     */
    @JavascriptInterface
    public void hideSplash() {
        runOnUiThread("hideSplash", new Runnable() {
            @Override
            public void run() {
                // Null-checked because the splash may not exist; dismissSplash itself ignores a
                // splash that is not showing.
                if (MainActivity.mSplashDialog != null) {
                    MainActivity.mSplashDialog.dismissSplash();
                }
            }
        });
    }
}
