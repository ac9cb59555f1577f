/*
 * Collects device and app identifiers for the SDK, reading each from the Android framework through
 * the SDK's shared application context. Most reads catch both Exception and Error and then return
 * an empty string, null, or whatever was read before the failure, so callers must handle blank
 * values. Android ID and IP address return an empty string while Q1Sdk.shouldCollectInfo() is
 * true, and the IMEI is withheld without READ_PHONE_STATE. The OAID is delivered asynchronously
 * through a callback.
 */
package com.q1.sdk.service.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.sdk.BuildConfig;
import com.q1.sdk.adapter.MdidAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Lint checks for missing permissions and hardware identifiers are suppressed for the whole class;
 * getImei checks its permission at run time instead.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceServiceImpl implements DeviceService {

    public static final String TAG = "DeviceService";

    @Override
    public String getAndroidId() {
        Q1LogUtils.d("need pri:" + Q1Sdk.sharedInstance().shouldCollectInfo());
        // When shouldCollectInfo() is true, nothing is read and an empty string is returned.
        if (Q1Sdk.sharedInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is null");
            return "";
        }
        Context context = Q1Sdk.sharedInstance().getApplicationContext();
        String android_id = null;
        try {
            // The ANDROID_ID key is tried through Settings.System first; Settings.Secure is the
            // fallback below when this yields nothing or throws.
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            System.out.println(e);
        } catch (Error error) {
        }
        try {
            if (TextUtils.isEmpty(android_id)) {
                android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception ee) {
        } catch (Error ee) {
        }
        // Can be null if both lookups fail.
        return android_id;
    }

    @Override
    public String getAppVersion() {
        String versionName = "";
        try {
            Context context = Q1Sdk.sharedInstance().getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Stays an empty string if the package lookup fails.
            versionName = packageInfo.versionName;
        } catch (Exception ee) {
        } catch (Error ee) {
        }
        return versionName;
    }

    @Override
    public String getImei() {
        String imei = "";
        try {
            // Without READ_PHONE_STATE, an empty string is returned before the telephony service
            // is touched.
            if (!Q1Sdk.sharedInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                Q1LogUtils.d("not permission:READ_PHONE_STATE");
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) Q1Sdk.sharedInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // If getDeviceId throws, for example with a SecurityException, the empty default is
            // returned; a null from the framework is passed through.
            imei = telephonyManager.getDeviceId();
        } catch (Exception ee) {
        } catch (Error ee) {
        }
        return imei;
    }

    @Override
    public String getIpAddress(boolean useIPv4) {

        if (Q1Sdk.sharedInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }

        try {
            // Interfaces and addresses are scanned in enumeration order, and the first
            // non-loopback address of the requested family wins. An empty string is returned when
            // none matches or when enumeration fails.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // The family is judged from the text, since only IPv6 forms contain a
                        // colon.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For example, fe80::1%wlan0 becomes FE80::1.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ee) {
        } catch (Error ee) {
        }
        return "";
    }

    @Override
    public String getLocalMac() {
        // Always null, so callers must not dereference the result.
        return null;
    }

    @Override
    public void getOaidAsyc(final InnerCallback<String> callback) {
        Context context = Q1Sdk.sharedInstance().getApplicationContext();
        try {
            // The result arrives through the adapter's listener; if it throws, the callback gets a
            // failure.
            new MdidAdapter(new MdidAdapter.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    Q1LogUtils.d("get oaid succeed, oaid = [" + oaid + "]");
                    callback.onSuccess(oaid, "");
                }
            }).getDeviceIds(context);
        } catch (Exception ee) {
            Q1LogUtils.d("Cannot get oaid," + ee.getMessage());
            // String.valueOf turns a null message into the text null instead of throwing.
            callback.onFailure(-1, String.valueOf(ee.getMessage()));
        } catch (Error ee) {
            Q1LogUtils.d("Cannot get oaid," + ee.getMessage());
            callback.onFailure(-1, String.valueOf(ee.getMessage()));
        }
    }

    @Override
    public String getPhoneNumber() {
        // Always empty; no phone number is read.
        return "";
    }

    @Override
    public String getSdkVersion() {
        // Comes from the library's generated BuildConfig, so it reflects the SDK build rather than
        // the host app, unlike getAppVersion.
        return BuildConfig.VERSION_NAME;
    }


    @Override
    public void initRePortParameters() {
        // Calls each Q1Utils helper in turn and then the emulator check, keeping none of their
        // results here; isSimulator later asks Q1Sdk.isEmulator separately.
        Q1Utils.androidId();
        Q1Utils.imei();
        Q1Utils.getLocalMac();
        Q1Utils.getOaid();
        Q1Utils.location();
        Q1Utils.getIpAddress(true);
        Q1Sdk.sharedInstance().getEmulator();
    }

    @Override
    public boolean isSimulator() {
        return Q1Sdk.sharedInstance().isEmulator();
    }
}
