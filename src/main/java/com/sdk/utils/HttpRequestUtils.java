/*
 * Sends GET requests through one shared AsyncHttpClient. It gives callers a handler base whose
 * failure path only logs the request url, the status and the error.
 */
package com.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * http 请求 (android-async-http)，结果回调在发起请求的线程（主线程）上
 */
public class HttpRequestUtils {
    private static final String TAG = "HttpRequestUtils";
    /**
     * Shared by every request, so any client-wide setting applies to all of them.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void httpRequest(Context context, String url, MyAsyncHttpResponseHandler handler) {
        MyLogUtils.i(TAG, "httpRequest:" + url);
        client.get(context, url, handler);
    }

    /**
     * 请求回调：子类处理 onSuccess；onFailure 默认记录失败
     */
    public static abstract class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Subclasses only need to override this if a failure should do more than log.
            MyLogUtils.e(TAG, "request failed " + getRequestURI() + " status:" + statusCode
                    + " " + Log.getStackTraceString(error));
        }
    }
}
