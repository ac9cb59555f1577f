// Part of a small working replacement of the U8 channel framework: the application listener that
// U8SDK creates from its settings and forwards the Application callbacks to.
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyCreate();

    void onProxyTerminate();
}
