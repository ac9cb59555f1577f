// Stand-in for the Toutiao (ByteDance) AppLog SDK's game event helper: passes the events on to the AppLog stand-in.
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("method", method);
        params.put("is_success", isSuccess);
        AppLog.onEvent("register", params);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("content_type", contentType);
        params.put("content_name", contentName);
        params.put("content_id", contentId);
        params.put("content_num", contentNumber);
        params.put("payment_channel", paymentChannel);
        params.put("currency", currency);
        params.put("is_success", isSuccess);
        params.put("currency_amount", currencyAmount);
        AppLog.onEvent("purchase", params);
    }
}
