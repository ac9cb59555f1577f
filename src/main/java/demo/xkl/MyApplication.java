/*
 * Handles application callbacks passed on by the SDK's proxy application. The constructor installs
 * the exception catcher, sends SDK log messages to MainActivity's debug log and stores the
 * platform SDK in platSdk. onProxyCreate then starts the advertiser and the platform SDK with the
 * Application taken from the SDK singleton.
 */
package demo.xkl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.q1.sdk.Advertiser;
import com.sdk.base.IPlatformSDKInterface;
import com.sdk.u8.U8Sdk;
import com.sdk.utils.ExceptionCatchUtils;
import com.sdk.utils.MyLogUtils;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;

import demo.MainActivity;

//----补充一个单独的应用类实现IApplicationListener，并在其中实现Application对应的回调------
public class MyApplication implements IApplicationListener {
    private static final String TAG = "MyApplication";
    public static IPlatformSDKInterface platSdk;

    public MyApplication() {

        ExceptionCatchUtils.catchException();

        MyLogUtils.init(0, new MyLogUtils.LogCallBack() {

            @Override
            public void onLog(String TAG, int level, String msg) {
                MainActivity.addDebugLog(msg);
            }
        });

        // platSdk is static and set only here, so onProxyCreate relies on the constructor having
        // run first.
        platSdk = U8Sdk.instance;
    }

    public void applicationOnConfigurationChanged() {

    }

    @Override
    public void onProxyAttachBaseContext(Context context) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onProxyCreate() {
        Application application = U8SDK.getInstance().getApplication();
        Advertiser.getInstance().init(application);
        platSdk.onAppCreate(application);

    }

    @Override
    public void onProxyTerminate() {

    }
}
