/*
 * Contract for push services. It covers initialisation with the Application, passing on the
 * privacy-consent result, checking push status, switching to overseas domains, and parsing intents
 * from the main plugin.
 */
package com.q1.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 *   所有推送的接口
 **/
public interface PushManager {
    public void checkPushStatus();
    public void submitPrivacyGrantResult(boolean granted);
    public void switchDomainAbroad(Context context);
    public void init(Application applicationContext);
    public void parseMainPluginPushIntent(Intent intent);

}
