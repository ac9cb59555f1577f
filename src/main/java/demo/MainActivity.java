/*
 * Hosts an HTML5 game in an Android activity. On creation it reads a bundled JSON config, fetches
 * a remote channel version number, then fetches a remote game config, and finally opens the game
 * URL in a WebViewGame. The steps chain through HTTP callbacks in a fixed order: initGame fills
 * the URL fields, loadChannelConfig sets channelMaxVersion, loadH5Config picks and parses the game
 * config into h5ConfigResponseObject, and initEngine builds the launch URL from both configs.
 * Static fields such as THIS, platSdk and the URL strings expose the current instance and its
 * settings to other code. Lifecycle, intent, permission and activity-result callbacks are
 * forwarded to U8SDK and platSdk, and the window is kept fullscreen and adjusted for display
 * notches.
 */
package demo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.itsnows.upgrade.UpgradeManager;
import com.itsnows.upgrade.UpgradeUtil;
import com.itsnows.upgrade.model.bean.UpgradeOptions;
import com.kr.bbjl.pg.R;
import com.q1.sdk.utils.Q1Utils;
import com.sdk.base.IPlatformSDKInterface;
import com.sdk.base.models.H5ConfigResponseObject;
import com.sdk.u8.U8Sdk;
import com.sdk.utils.FileUtils;
import com.sdk.utils.HttpRequestUtils;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.SdkHelpUtils;
import com.sdk.utils.UploadLogUtils;
import com.sdk.utils.Utils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.smarx.notchlib.utils.ScreenUtil;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8SpecialInterface;

import cz.msebera.android.httpclient.Header;

import demo.utils.ProgressUploadUtils;
import demo.utils.SaveDataUtils;
import demo.utils.report.LoadReport;
import demo.xkl.WebViewGame;

import java.io.File;

public class MainActivity extends Activity {
    public static final int AR_CHECK_UPDATE = 1;
    //Màn hình khởi động
    public static SplashDialog mSplashDialog;
    /**
     * Set by the constructor to the most recently constructed instance, so static helpers such as
     * addDebugLog reach that activity; it is null until the first construction.
     */
    public static MainActivity THIS = null;
    /**
     * Taken from U8Sdk.instance in the constructor. When it is null, onCreate stops right after
     * setting up resources and saved data, and skips all config loading.
     */
    public static IPlatformSDKInterface platSdk = null;
    StringBuffer debugString = new StringBuffer();
    TextView debugTextView;
    public WebViewGame webview;

    public void debugLog(String... logs) {
    }

    /**
     * 静态 日志接口
     */
    public static void addDebugLog(String... logs) {
        // Does nothing when no activity has been constructed yet, because THIS is still null.
        if (THIS != null) {
            THIS.debugLog(logs);
        }
    }


    private void addDebugText() {
    }

    private static final String TAG = "MainActivity";
    /**
     * Folder name from the bundled config's updateGroup key. It is inserted into the channel URL,
     * both remote config URLs and the game URL parameters.
     */
    private String updateGroup;
    //渠道配置文件地址
    public static String channelConfigUrl;
    //应用包更新配置地址
    public static String apkUpdateConfig;
    //资源更新地址
    public static String versionUrl;
    //渠道配置
    private JSONObject androidCfgjson;
    //渠道id
    private String channelId;
    //平台id
    private String pid;
    //渠道最高版本
    private int channelMaxVersion = 0;
    //包版本
    private int apkVersion;
    //热更配置地址
    private String hotFixedConfig;
    //是否debug包
    private final boolean DEBUG = false;
    /**
     * Holds the parsed remote game config. It stays null until loadH5Config succeeds, and
     * initEngine reads it, so initEngine must not run before then.
     */
    private H5ConfigResponseObject h5ConfigResponseObject;
    private String platformType;

    /**
     * Runs before onCreate, so THIS and platSdk are already set when lifecycle callbacks start.
     * pid stays "-2" until initGame asks platSdk for the real value.
     */
    public MainActivity() {
        pid = "-2";
        THIS = this;
        platSdk = U8Sdk.instance;
        SdkHelpUtils.init(this);
    }

    /**
     * 添加运行时参数
     */
    private void addGameUrlParams(StringBuilder sb, String key, String value) {
        addGameUrlParams(sb, key, value, false);
    }

    /**
     * Appends one key=value pair, prefixed with '?' for the first pair and '&' otherwise. For
     * example, key pid with value 7 after an existing query adds "&pid=7". Values are appended
     * exactly as given.
     */
    private void addGameUrlParams(StringBuilder sb, String key, String value, boolean isFirst) {
        if (isFirst) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        sb.append(key).append('=').append(value);
    }

    private void checkUpgrade() {
        MyLogUtils.e(TAG, "VERSION CODE:" + UpgradeUtil.getVersionCode(this));

        // Reads apkUpdateConfig, so it must run after initGame has built that URL. The package is
        // stored under Download in external storage and fetched with a 10-thread pool, and no MD5
        // is supplied.
        UpgradeManager upgradeManager = new UpgradeManager(this);

        UpgradeOptions options = new UpgradeOptions.Builder()
                .setTheme(ContextCompat.getColor(this, R.color.colorPrimary))
                .setIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setTitle("小精灵")
                .setDescription("更新通知栏")
                .setUrl(apkUpdateConfig)
                .setStorage(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/com.xiaojingling.cn.apk"))
                .setMultithreadEnabled(true)
                .setMultithreadPools(10)
                .setMd5(null)
                .setAutocleanEnabled(false)
                .setAutomountEnabled(false)
                .build();

        upgradeManager.checkForUpdates(options, true);
    }

    //复制文本到系统剪贴板
    private boolean copyStringToSystem(String text) {
        // Any failure, including a null clipboard service that makes the call throw, is reported
        // as false instead of being propagated.
        try {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //前后台切换监听
    @Override
    protected void onStart() {
        // U8SDK is notified before the framework callback and platSdk after it; the other
        // lifecycle overrides keep the same order.
        U8SDK.getInstance().onStart();
        super.onStart();
        platSdk.onStart();
    }

    @Override
    public void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
        platSdk.onRestart();
    }

    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
        platSdk.onStop();
    }

    public void hideNavigation() {
        View view = getWindow().getDecorView();
        MyLogUtils.i(TAG, "hideNavigation" + (view != null));
        // Hides the status and navigation bars and lays content out beneath them. IMMERSIVE_STICKY
        // lets a swipe reveal the bars briefly without clearing these flags.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * 初始化游戏配置
     */
    private void initGame() {
        // Must run from onCreate before any content is attached to the window, because
        // Window.requestFeature is only accepted before the content is set.
        ProgressUploadUtils.upload(LoadReport.ON_AGREE_PRI_CALLBACK);
        //隐藏标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //JSBridge 允许被调用
        JSBridge.mMainActivity = this;



        //启动闪屏
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        //平台id
        pid = platSdk.getPid();
        //读取渠道配置
        String configFile = getIntent().getStringExtra("configFile");
        String cfg = "gameConfig.json";
        // A non-empty configFile extra in the launching intent replaces the default
        // gameConfig.json name; a missing or empty extra keeps the default.
        if (!TextUtils.isEmpty(configFile)) {
            cfg = configFile;
        }
        androidCfgjson = FileUtils.getJson(this, cfg);
        platformType = androidCfgjson.getString("platformType");
        channelId = androidCfgjson.getString("channelId");
        apkVersion = androidCfgjson.getInteger("apkVersion");
        updateGroup = androidCfgjson.getString("updateGroup");
        String apkUpdateGroup = androidCfgjson.getString("apkUpdateGroup");

        System.out.println("platformType:" + platformType);

        channelConfigUrl = androidCfgjson.getString("versionUrl");
        // Example: with versionUrl base, updateGroup g1 and channelId 42, the channel URL becomes
        // base/g1/channel/42.json.
        channelConfigUrl = channelConfigUrl + "/" + updateGroup + "/channel/" + channelId + ".json";
        // configDir is platformType/apkUpdateGroup/pid, and it is shared by the update and hot-fix
        // URLs.
        String configDir = platformType + "/" + apkUpdateGroup + "/" + pid;
        apkUpdateConfig = fixedConfigUlr(androidCfgjson, "apkUpdateConfig"
                , configDir, "update_" + channelId + ".json");
        hotFixedConfig = fixedConfigUlr(androidCfgjson, "hotFixedConfig"
                , configDir, "hot_" + channelId + ".json");

        UploadLogUtils.setErrLogUrl(androidCfgjson.getString("errLogUrl"));
        System.out.println("channelConfigUrl:" + channelConfigUrl);
        System.out.println("apkUpdateConfig:" + apkUpdateConfig);
        System.out.println("hotFixedConfig:" + hotFixedConfig);
        addDebugLog("apkUpdateConfig:" + apkUpdateConfig);
        addDebugLog("hotFixedConfig:" + hotFixedConfig);

        // setExitHandle receives true only when channelHasExit is exactly the string "1".
        // onBackPressed later branches on hasExitHandle.
        if (platSdk instanceof U8Sdk) {
            ((U8Sdk) platSdk).setExitHandle("1".equals(androidCfgjson.getString("channelHasExit")));
        }


    }

    //通过字符串，获取配置地址，兼容完整地址和分量地址
    private String fixedConfigUlr(JSONObject json, String key, String dir, String fileName) {
        String val = json.getString(key);
        // A value that already ends in .json is used as a complete URL. Otherwise it is treated as
        // a base and dir plus fileName are appended, so base with dir android/g1/7 and
        // update_42.json gives base/android/g1/7/update_42.json.
        if (val.endsWith(".json")) {
            return val;
        }
        return val + "/" + dir + "/" + fileName;
    }

    //加载渠道配置
    private void loadChannelConfig() {
        MyLogUtils.i(TAG, "loadChannelConfig:" + channelConfigUrl);
        // The response body is expected to be a bare integer, the channel's maximum version, which
        // is stored in channelMaxVersion before the game config is requested.
        HttpRequestUtils.httpRequest(this, channelConfigUrl, new HttpRequestUtils.MyAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        String data = new String(responseBody, "UTF-8");
                        // A non-numeric body throws NumberFormatException, which the catch below
                        // routes into onFailure.
                        channelMaxVersion = Integer.parseInt(data);
                        loadH5Config();
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, " loadchannelConfigException:" + Log.getStackTraceString(e));
                        // This onFailure is the handler's own override, so exceptions, non-200
                        // statuses and network failures all end in the same fallback.
                        onFailure(statusCode, headers, responseBody, e);
                    }
                } else {
                    MyLogUtils.e(TAG, "加载配置文件失败" + statusCode);
                    onFailure(statusCode, headers, responseBody, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                System.out.println("chennel 配置加载失败：" + channelConfigUrl);
                // Falling back to apkVersion makes loadH5Config's comparison true, so a failed
                // channel request always selects config.json.
                channelMaxVersion = apkVersion;
                loadH5Config();
            }

        });
    }

    private void loadH5Config() {
        String versionUrl = androidCfgjson.getString("versionUrl");
        System.out.println("max:" + channelMaxVersion + " curr:" + apkVersion);
        // Example: with apkVersion 5, a channel maximum of 5 or more loads config.json, while a
        // maximum of 4 loads configGO.json.
        if (channelMaxVersion >= (apkVersion)) {
            versionUrl = versionUrl + "/" + updateGroup + "/config.json";
        } else {
            versionUrl = versionUrl + "/" + updateGroup + "/configGO.json";
        }
        System.out.println("versionUrl:" + versionUrl);
        HttpRequestUtils.httpRequest(this, versionUrl, new HttpRequestUtils.MyAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    try {
                        String data = new String(responseBody, "UTF-8");
                        // The same body is parsed twice: once as a generic JSONObject that is kept
                        // on the response object, and once as the typed H5ConfigResponseObject.
                        JSONObject json = JSONObject.parseObject(data);
                        MyLogUtils.i(TAG, "loadH5Config jsonString:" + json.toJSONString());
                        H5ConfigResponseObject configResponseObject = JSONObject.parseObject(data, H5ConfigResponseObject.class);
                        configResponseObject.set__PLATFORM_ID__(pid);
                        configResponseObject.setDataStr(data);
                        configResponseObject.setJsonObj(json);

                        MyLogUtils.i(TAG, "loadH5Config:" + data);
                        // A non-empty __SER_URL__ replaces the error-log URL taken from the
                        // bundled config, with api/clientlog.php appended.
                        if (!TextUtils.isEmpty(configResponseObject.get__SER_URL__())) {
                            UploadLogUtils.setErrLogUrl(configResponseObject.get__SER_URL__() + "api/clientlog.php");
                        }

                        // Assigned before initEngine is called, because initEngine reads it.
                        h5ConfigResponseObject = configResponseObject;
                        initEngine();
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, " loadH5ConfigException:" + Log.getStackTraceString(e));
                        // A parse or engine-start exception only shows a toast, and a non-200
                        // status only logs. No retry is made in either case.
                        showToast(getString(R.string.mainConfigLoadError));
                    }
                } else {
                    MyLogUtils.e(TAG, "加载配置文件失败" + statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                showToast(getString(R.string.mainConfigLoadError));
            }

        });

    }

    private void showToast(String msg) {
        MyLogUtils.i("showToast", msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public H5ConfigResponseObject getH5ConfigResponseObject() {
        return h5ConfigResponseObject;
    }

    /**
     * 初始化html5引擎
     */
    public void initEngine() {
        ProgressUploadUtils.upload(LoadReport.ON_CONFIG_LOAD);
        MyLogUtils.e(TAG, "MyApplication MainActivity initEngine");
        //引擎加载
        platSdk.setGameConfig(h5ConfigResponseObject);
        platSdk.setApkConfig(androidCfgjson);
        String webGameUrl = h5ConfigResponseObject.getString("webGameUrl");
        // The first http or https scheme is stripped, then the string is cut after its last slash.
        // For example, host/game/index.html becomes host/game/, and a value with no slash left
        // becomes an empty string.
        String domainUrl = webGameUrl.replaceFirst("http(s?)://", "").replace("http://", "");
        int ind = domainUrl.lastIndexOf("/") + 1;
        domainUrl = domainUrl.substring(0, ind);
        StringBuilder buffUrl = new StringBuilder(webGameUrl);
        // platformType is always the first query parameter and is prefixed with '?', so webGameUrl
        // must carry no query of its own for the result to stay well formed.
        addGameUrlParams(buffUrl, "platformType", platformType, true); // 是否第一个参数

        String gameUrlParams = androidCfgjson.getString("gameUrlParams");//启动参数

        String channel = androidCfgjson.getString("channelId");

        // gameUrlParams is appended raw after '&', so it must already be in key=value&key=value
        // form.
        if (!TextUtils.isEmpty(gameUrlParams)) {
            buffUrl.append('&');
            buffUrl.append(gameUrlParams);
        }

        final String gamePrivacy = Utils.getMetaDataValue(this, "Q1_GAME_PRIVACY");
        System.out.println("gamePrivacy:" + gamePrivacy);
        // q1GamePrivacy=1 is added only when the meta-data value for Q1_GAME_PRIVACY is exactly
        // "1".
        if ("1".equals(gamePrivacy)) { //游戏内隐私弹窗
            addGameUrlParams(buffUrl, "q1GamePrivacy", gamePrivacy);
        }

        // The fixed tail follows in this order, for example
        // &channelId=42&apkVersion=5&pid=7&updateGroup=g1, then sdkVersion and resVersion taken
        // from the SDK and the remote config.
        addGameUrlParams(buffUrl, "channelId", channel);
        addGameUrlParams(buffUrl, "apkVersion", Integer.toString(apkVersion));
        addGameUrlParams(buffUrl, "pid", pid);
        addGameUrlParams(buffUrl, "updateGroup", updateGroup);
        addGameUrlParams(buffUrl, "sdkVersion", Q1Utils.getVersion());
        addGameUrlParams(buffUrl, "resVersion", String.valueOf(h5ConfigResponseObject.getVersion()));

        String jumpUrl = buffUrl.toString();
        System.out.println("buffUrl:" + jumpUrl);
        U8SpecialInterface.getInstance().customEvent("game_load_start", new JSONObject());
        //调试代码
        addDebugText();
        debugLog("START:Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // Each call creates a new WebViewGame and starts it with the full launch URL and the
        // scheme-less domainUrl.
        webview = new WebViewGame();
        webview.start(this, jumpUrl, domainUrl);
    }

    public void checkNotch() {
        final Activity activity = this;
        // The result arrives in a callback, and the window attributes are changed only when a
        // notch is reported.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    try {
                        for (Rect rect : notchScreenInfo.notchRects) {
                            Log.i(TAG, "notch screen Rect =  " + rect.toShortString());
                        }
                        // Uses the second element of the screen size as the screen height.
                        int height = ScreenUtil.getScreenSize(activity)[1];
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // The window is shortened by the first notch rectangle's height and pinned
                        // to the bottom, which leaves the unused strip at the top. For example, a
                        // 2340 px screen with an 80 px notch gives a 2260 px window.
                        lp.height = height - notchScreenInfo.notchRects.get(0).height();

                        lp.gravity = Gravity.BOTTOM;
                        getWindow().setAttributes(lp);
                    } catch (Exception e) {
                        // An empty notch list or any other error here is caught and only logged,
                        // and the window is left as it was.
                        MyLogUtils.e(TAG,Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    //生命周期监听
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResourceUtils and SaveDataUtils are set up even when platSdk is null; everything after
        // the null check depends on platSdk.
        ResourceUtils.init(this,true);
        SaveDataUtils.setup(this);
        if (platSdk == null) {
            return;
        }
        platSdk.onCreate(this);
        //初始化游戏配置
        initGame();
        // initGame must run first because loadChannelConfig and checkUpgrade read the URLs it
        // builds. The engine is not started here but later, from the HTTP callbacks.
        loadChannelConfig();
        checkUpgrade();
        checkVirKey();
        checkNotch();
    }

    private void checkVirKey() {
        hideNavigation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 竖屏状态下，使用短边显示。
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MyLogUtils.i(TAG, "onWindowFocusChanged:" + hasFocus);
        // Re-applied on every focus change, because the hide-navigation flags can be cleared while
        // the user or another window brings the bars back.
        hideNavigation();

    }

    @Override
    protected void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
        platSdk.onResume();
        // webview stays null until initEngine runs after the remote config loads, so a pause or
        // resume before then skips it.
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
        platSdk.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
        // Unlike the other lifecycle callbacks, this one checks platSdk for null, so it also
        // completes when the early return in onCreate was taken.
        if (platSdk != null) {
            platSdk.onDestroy();
        }
        if (webview != null) {
            webview.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
        platSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platSdk.onActivityResult(requestCode, resultCode, data);
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        MyLogUtils.i(TAG, "platSdk.hasExitHandle():" + platSdk.hasExitHandle());
        // When hasExitHandle is true the default back behavior runs; otherwise the back press is
        // handed to platSdk.
        if (platSdk.hasExitHandle()) {
            super.onBackPressed();
        } else {
            platSdk.onBackPressed();
        }
    }

    public void sendMessageToH5(JSONObject message) {
        // Messages sent before initEngine creates the webview are dropped without notice.
        if (webview != null) {
            webview.sendMessageToH5(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the framework first, then to U8SDK, then to platSdk.
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        platSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
