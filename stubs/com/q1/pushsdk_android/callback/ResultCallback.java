// Stand-in for the push library's callback that answers whether a submitted request went through.
package com.q1.pushsdk_android.callback;

public interface ResultCallback {
    void onComplete(Object result);

    void onFailure(Throwable throwable);
}
