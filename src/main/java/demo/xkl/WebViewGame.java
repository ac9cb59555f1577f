/*
 * Hosts the game page in a WebView and serves some of its files from local storage. start works
 * out the domain and the cache folder name, sets up JavaScript, the bridge and both clients, then
 * loads the URL. shouldInterceptRequest looks for requests under cacheUrl in the code, font,
 * version or res folders. It first tries the bundled assets, then a cached file, and on a miss it
 * stores the file and lets the request go to the network. Page start and finish are reported as
 * progress steps. onPause, onResume and sendMessageToH5 need start to have run.
 */
package demo.xkl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.sdk.utils.MyLogUtils;

import demo.JSBridge;
import demo.MainActivity;
import demo.utils.MD5Utils;
import demo.utils.ProgressUploadUtils;
import demo.utils.SaveDataUtils;
import demo.utils.report.LoadReport;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

public class WebViewGame {


    /**
     * Host-and-path prefix, without protocol, that marks requests for caching; set by start.
     */
    private String cacheUrl = "";
    private String domain = "";
    private static final String TAG = "WebViewGame";

    private WebView webView;
    private String cacheDir;
    private MainActivity activity;

    @JavascriptInterface
    public void getClient(String value) {
        Log.i("ansen", "html调用客户端:" + value);
    }

    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void sendMessageToH5(JSONObject object){
        // The JSON is inlined as the argument, so {"a":1} runs "javascript:java2Js({"a":1})"; the
        // page must define java2Js.
        String jsString= "javascript:"+"java2Js("+object.toJSONString()+")";
        Log.i(TAG, "sendMessageToH5: "+jsString);
        webView.loadUrl(jsString);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void start(MainActivity activity, String url, String cacheUrl) {
        this.activity = activity;
        this.cacheUrl = cacheUrl;
        // The domain is the text between the protocol and the first slash, or all of it when no
        // slash follows the host.
        String lessProtocol = url.replace("http://", "").replace("https://", "");
        int slash = lessProtocol.indexOf("/");
        this.domain = slash == -1 ? lessProtocol : lessProtocol.substring(0, slash);
        // Example: cacheUrl "a.b/g/" becomes "/a_b_g_", a single folder name with the leading
        // slash that getCacheFilePath expects.
        cacheDir = cacheUrl.replaceAll("\\.", "_");
        cacheDir = "/" + cacheDir.replaceAll("/", "_");
        webView = new WebView(activity);
        // JSBridge methods become visible to page scripts as the global kairong5.
        webView.addJavascriptInterface(new JSBridge(), "kairong5");
        webView.setWebChromeClient(this.webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);                     //设置使用支持javascript脚本

        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        // The WebView's own cache is off, so reuse comes only from assets and the interception
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);                          //设置是否支持变焦
        webSettings.setBuiltInZoomControls(false);                  //设置内置的缩放控件
        webSettings.setDisplayZoomControls(false);                  //设置原生的缩放控件
        activity.setContentView(webView);
        Log.i(TAG, "start: "+url);
        webView.loadUrl(url);

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("webGame", "onPageFinished: ");
            ProgressUploadUtils.upload(LoadReport.ON_PAGE_LOAD);

        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ProgressUploadUtils.upload(LoadReport.PAGE_START_LOAD);

        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String requestUrl = request.getUrl().toString();
            if ((requestUrl.contains("http://") || requestUrl.contains("https://")) &&
                    requestUrl.contains(cacheUrl)) {
                String lessProtocol = requestUrl.replace("http://", "").replace("https://", "");
                String relativePath = lessProtocol.replace(cacheUrl, "");
                if (relativePath.contains("/")) {
                    String floder = relativePath.substring(0, relativePath.indexOf("/"));
                    if (floder.equals("code") || floder.equals("font") || floder.equals("version") || floder.equals("res")) {
                        try {
                            InputStream inputStream = SaveDataUtils.findInLocal(URLDecoder.decode(relativePath, "utf-8"));
                            if (null != inputStream) {//先从本地assets中查询，如果存在就直接读取本地的
                                MyLogUtils.d("本地缓存 ---- requestUrl:%s", requestUrl);
                                return new WebResourceResponse("application/octet-stream", "utf-8", inputStream);
                            } else {
                                String cacheFilePath = SaveDataUtils.getCacheFilePath(cacheDir);
                                File floderDir = new File(cacheFilePath);
                                if (floderDir.exists()) {
                                    // The query is removed before hashing, so all versions of one
                                    // path share a cache file. The first two characters of the MD5
                                    // name pick its subfolder.
                                    String filter = lessProtocol;
                                    if (lessProtocol.contains("?")) {
                                        filter = lessProtocol.substring(0, lessProtocol.indexOf("?"));
                                    }
                                    String md5Name = MD5Utils.stringToMD5(filter);
                                    File smallDir = new File(cacheFilePath + "/" + md5Name.substring(0, 2));
                                    if (!smallDir.exists()) {
                                        smallDir.mkdirs();
                                    }
                                    File file = new File(cacheFilePath + "/" + md5Name.substring(0, 2) + "/" + MD5Utils.stringToMD5(filter));
                                    if (file.exists()) {

                                        MyLogUtils.d("缓存命中 ---- requestUrl:%s", requestUrl);
                                        // A hit is answered from disk; a null result makes the
                                        // WebView load the file itself.
                                        return SaveDataUtils.getWebResource(file, requestUrl);
                                    } else {
                                        MyLogUtils.d("添加缓存 ++++ requestUrl:%s", requestUrl);
                                        // A miss saves the file before returning, but this request
                                        // still reaches the network through the super call. Only
                                        // later requests read the saved file.
                                        SaveDataUtils.writeUrToStrealm(file, requestUrl);
                                    }
                                } else {
                                    floderDir.mkdirs();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }


    };

    // 支持JS对话框
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }



        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ansen", "网页标题:" + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog is shown without waiting and result.confirm runs at once, so the page
            // script goes on before the user taps OK.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("OK", null);
            b.setCancelable(false);
            b.create().show();

            result.confirm();
            return true;

        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            //将js文件的console打印的信息输出到控制台
            Log.i(TAG, "onConsoleMessage: "+consoleMessage.sourceId() + ":" +
                    consoleMessage.messageLevel().name() + ":" +
                    consoleMessage.lineNumber() + ":" +
                    consoleMessage.message());

            // Returning true marks the message as handled once it is logged.
            return true;
        }
    };
}
