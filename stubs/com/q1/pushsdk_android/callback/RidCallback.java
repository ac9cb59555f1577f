// Stand-in for the push library's callback that answers the push registration id.
package com.q1.pushsdk_android.callback;

public interface RidCallback<T> {
    void onCallback(T rid);
}
