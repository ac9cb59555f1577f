/*
 * Opens a page either in an in-process WebView activity or in the system browser. launch ignores
 * an empty url; otherwise it starts this activity with the url in EXTRA_URL, or fires an
 * ACTION_VIEW intent for the browser. onCreate builds the WebView in code, enables JavaScript and
 * DOM storage, and loads the url from the extra. The back key steps through the WebView's history
 * before it closes the activity, and onDestroy releases the WebView.
 */
package com.q1.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * SDK 内打开网页（协议、隐私政策、适龄提示等）
 */
public class WebActivity extends Activity {
    /**
     * Intent extra key written by launch and read by onCreate, so both sides must use this same
     * constant.
     */
    public static final String EXTRA_URL = "q1_web_url";

    /**
     * Created in onCreate and set to null in onDestroy, which is why the back handler checks it
     * for null.
     */
    private WebView mWebView;

    /**
     * @param inner true 在 SDK 内的 WebView 中打开，false 交给系统浏览器
     */
    public static void launch(Activity activity, String url, boolean inner) {
        if (TextUtils.isEmpty(url)) {
            Q1LogUtils.d("WebActivity.launch: empty url");
            return;
        }
        if (inner) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra(EXTRA_URL, url);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        Q1Utils.addUserAgent(mWebView);
        // 页面内跳转留在本页
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        Q1LogUtils.d("WebActivity load: " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // While there is history, back returns to the previous page instead of closing; the
        // activity finishes only from the first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
