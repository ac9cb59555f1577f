// Stand-in for the push library's listener for arriving and opened push messages.
package com.q1.pushsdk_android.callback;

import android.content.Context;

import java.util.HashMap;

public interface NotificationReceiver<T> {
    void onCustomMessageReceive(Context context, HashMap<String, String> extrasMap);

    void onNotifyMessageReceive(Context context, HashMap<String, String> extrasMap);

    void onNotifyMessageOpenedReceive(Context context, HashMap<String, String> extrasMap);

    void onTagsCallback(Context context, String[] tags, int operation, int errorCode);

    void onAliasCallback(Context context, String alias, int operation, int errorCode);
}
