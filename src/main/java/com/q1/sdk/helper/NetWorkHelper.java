package com.q1.sdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 网络状态
 */
public class NetWorkHelper {

    /**
     * 当前是否有可用网络。无法读取网络状态时（如缺少权限）返回 true，交由请求本身去失败。
     */
    public static boolean getNetworkStatus() {
        try {
            ConnectivityManager manager = (ConnectivityManager) Q1Sdk.sharedInstance().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            Q1LogUtils.d("getNetworkStatus: " + e.getMessage());
            return true;
        }
    }
}
