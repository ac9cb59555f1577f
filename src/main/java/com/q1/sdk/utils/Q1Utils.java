/*
 * Static helpers the SDK uses to gather app, device, network and locale details for its requests
 * and reports, and to pick a report amount for a payment. Many methods only forward to services
 * from ObjectPoolController or to Q1Sdk.sharedInstance(), so those must be set up before any call.
 * The connection type, location and MAC readers return a fixed fallback when Q1Sdk's
 * shouldCollectInfo() is true or a needed permission is absent. The MAC is cached in shared
 * preferences once a non-empty value is read. sortReportEntityList sorts its input in place before
 * binarySearch walks it.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.q1.common.util.DigestUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.BuildConfig;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.TouTiaoReportEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class Q1Utils {

    /**
     * Appends "; Q1SDK/" and the SDK version to the WebView's current user agent. Each call
     * appends again, so calling it twice on the same WebView leaves the suffix twice.
     */
    public static void addUserAgent(WebView w) {
        String ua = w.getSettings().getUserAgentString();
        w.getSettings().setUserAgentString(ua + "; Q1SDK/" + getVersion());
    }

    public static String getAppId() {
        return Q1MetaUtils.appId();
    }

    /**
     * Returns the configured domain even when it is empty. When it is empty and the config
     * environment is 0, it also posts a toast through the SDK's current activity, which must then
     * be non-null.
     */
    public static String getDomain() {
        String domain = ObjectPoolController.getConfigService().getDomain();
        if (TextUtils.isEmpty(ObjectPoolController.getConfigService().getDomain())
                && Q1Sdk.sharedInstance().getConfig().getEnvironment() == 0) {
            // Posted with runOnUiThread so the toast is shown on the main thread, whatever thread
            // calls getDomain.
            Q1Sdk.sharedInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Q1ToastUtils.showLongTips(ResUtils.getString(R.string.q1_not_find_domain_tips));
                }
            });
        }
        Q1LogUtils.d("getDomain:" + domain);
        return domain;
    }

    @SuppressLint("DefaultLocale")
    public static String getIpAddress(boolean useIPv4) {
        return ObjectPoolController.getDeviceService().getIpAddress(useIPv4);
    }

    public static Object getOs() {
        return "Android";
    }

    public static String getPid() {
        return Q1MetaUtils.pid();
    }

    public static String getUserId() {
        return Q1SpUtils.getUserId();
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static boolean isSimulator() {
        return ObjectPoolController.getDeviceService().isSimulator();
    }

    public static String rsid() {
        return ObjectPoolController.getChannelService().getRsid();
    }

    public static String radid() {
        return ObjectPoolController.getChannelService().getRadid();
    }

    public static String imei() {
        return ObjectPoolController.getDeviceManager().getImei();
    }

    /**
     * MD5 digest of the value from imei(), computed by DigestUtils on each call.
     */
    public static String imeiMD5() {
        return DigestUtils.getMD5(imei());
    }

    public static String oaid() {
        return ObjectPoolController.getDeviceManager().getOaidSync();
    }

    public static String oldUuid() {
        return ObjectPoolController.getDeviceManager().getOldUuid();
    }

    public static String getOaid() {
        return ObjectPoolController.getDeviceManager().getOaidSync();
    }

    public static String uuid() {
        return ObjectPoolController.getDeviceManager().getUuid();
    }

    public static String androidId() {
        return ObjectPoolController.getDeviceService().getAndroidId();
    }

    public static String phoneNumber() {
        return ObjectPoolController.getDeviceService().getPhoneNumber();
    }

    public static String appLogKey() {
        return Q1Sdk.sharedInstance().isDebug() ? "12345678" : "YOUR_APP_LOG_KEY";
    }

    /**
     * Reads the app label from the PackageManager and URL-encodes it as UTF-8, so a label "My
     * Game" becomes "My+Game". If the lookup throws, the empty string is encoded and returned.
     */
    public static String getApplicationName() {
        String applicationName = "";
        Context context = Q1Sdk.sharedInstance().getApplicationContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            applicationName = URLEncoder.encode(applicationName, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return applicationName;
    }

    /**
     * 判断是否联网
     *
     * @return true 联网，false 没联网
     */
    @SuppressLint("MissingPermission")
    public static boolean connected() {
        // Without the network-state permission the state cannot be read, so the device is assumed
        // to be online.
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) Q1Sdk.sharedInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    @SuppressLint("MissingPermission")
    public static String connectionType() {
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        // While shouldCollectInfo() is true, no network details are read and an empty type is
        // returned.
        if (Q1Sdk.sharedInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for connectionType is null");
            return "";
        }
        String type = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) Q1Sdk.sharedInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Only Wi-Fi is told apart, and every other available network is reported as "4G".
                // An absent or unavailable network, or a failure, leaves the empty string.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else {
                    type = "4G";
                }
            }
        } catch (Exception | Error e) {
            // 获取连接类型失败
        }
        return type;
    }

    @SuppressLint("MissingPermission")
    public static String location() {
        // "0,0" is returned when collection is blocked, the coarse-location permission is missing,
        // no last-known fix exists or the lookup fails.
        String location = "0,0";
        if (Q1Sdk.sharedInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is" + location);
            return location;
        }
        // Keeps four decimal places, so a latitude of 31.23456789 is formatted as "31.2346".
        DecimalFormat df = new DecimalFormat("#####0.0000");
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return location;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        try {
            LocationManager locationManager = (LocationManager) Q1Sdk.sharedInstance().getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            // Uses only the last cached fix from the best enabled provider for a coarse, low-power
            // request. No fresh location update is requested.
            Location loc = locationManager.getLastKnownLocation(
                    locationManager.getBestProvider(criteria, true));
            if (loc != null) {
                location = df.format(loc.getLatitude()) + "," + df.format(loc.getLongitude());
            }
        } catch (Exception | Error e) {
            // 获取经纬度失败
        }
        return location;
    }

    public static String timezone() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Takes whole hours of the raw offset, which excludes daylight saving and truncates
        // fractional zones. For example, 28800000 ms gives 8 and the result "+8", a +5:30 zone
        // gives "+5", and negative and zero offsets print as "-5" or "0" with no plus sign.
        int zone = tz.getRawOffset() / 1000 / 3600;
        String timeZone;
        if (zone > 0) {
            timeZone = "+" + zone;
        } else {
            timeZone = String.valueOf(zone);
        }
        return timeZone;
    }

    /**
     * Scans every package the PackageManager lists and compares names without regard to case.
     * Returns false when none matches.
     */
    public static boolean packageInstalled(String packageName) {
        List<PackageInfo> packageInfoList = Q1Sdk.sharedInstance().getApplicationContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static boolean supportWechat() {
        return packageInstalled("com.tencent.mm");
    }

    public static boolean supportAlipay() {
        return packageInstalled("com.eg.android.AlipayGphone");
    }

    public static String generatePaymentUrl(PayParams payParams) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";

        if (supportAlipay()) {
            tmp = tmp + "&supportAlipay=1";
        }

        if (supportWechat()) {
            tmp = tmp + "&weixin=1";
        }

        return sb.toString();
    }

    /**
     * Joins language and country with an underscore, such as "en_US", and URL-encodes the result
     * as UTF-8. An encoding failure yields an empty string.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage() + "_" + locale.getCountry();
        try {
            language = URLEncoder.encode(language, "UTF-8");
        } catch (Exception e) {
            return "";
        }
        return language;
    }

    /**
     * 获取Mac地址
     */
    public static String getLocalMac() {
        // While shouldCollectInfo() is true, returns an empty string without reading or writing
        // the cache.
        if (Q1Sdk.sharedInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for mac is " + null);
            return "";
        }
        // A stored non-empty MAC is returned at once, so the hardware is read only until one read
        // succeeds. An empty result is stored too, but it does not stop the next call from reading
        // again.
        String local_mac = SpUtils.getString("q1_local_mac");
        Q1LogUtils.d("getSpLocalMac：" + local_mac);
        if (!TextUtils.isEmpty(local_mac)) {
            return local_mac;
        }
        String mac = "";
        // The source depends on the API level: below M it asks WifiManager, on M it reads the
        // wlan0 sysfs file, and on N and later it walks the network interfaces.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(Q1Sdk.sharedInstance().getApplicationContext());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacFromFile();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mac = getMacFromHardware();
        }
        SpUtils.putString("q1_local_mac", mac);
        Q1LogUtils.d("getLocalMac：" + mac);
        return mac;
    }

    private static String getMacDefault(Context context) {
        // This fallback is returned when no context or WifiManager is available. A non-empty
        // address from WifiInfo is upper-cased with the English locale.
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception ignored) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getMacFromFile() {
        String WifiAddress = "02:00:00:00:00:00";
        // Reads only the first line of the wlan0 address file. The fallback address is kept if
        // reading throws, while an empty file makes readLine return null.
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            WifiAddress = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return WifiAddress;
    }

    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used, and the first match decides the result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, with negative bytes
                    // printed as their unsigned value. Bytes 0x0A and 0xFF give "0A:FF:" before
                    // the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned when no wlan0 interface exists or listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    /**
     * 二分查找
     *
     * @param reportEntityList 上报参数列表
     * @param realPay          真实充值金额
     * @return 返回在列表中的位置
     */
    public static int binarySearch(List<TouTiaoReportEntity> reportEntityList, int realPay) {
        // Expects the list sorted by realPay in ascending order, as sortReportEntityList leaves
        // it. Returns the index of the entry whose realPay equals the amount or is the largest one
        // below it. With amounts 10, 50 and 100, a value of 60 stops at index 1 because 50 < 60 <
        // 100. A value of 200 moves low to 2, where middle equals high and 200 > 100, so 2 is
        // returned. A value of 5 narrows high to -1 and gives -1.
        int low = 0;
        int high = reportEntityList.size() - 1;
        while (low <= high) {
            int middle = (low + high) / 2;
            if (realPay == reportEntityList.get(middle).getRealPay()) {
                return middle;
            } else if (middle + 1 <= high) {
                if (realPay > reportEntityList.get(middle).getRealPay() && realPay < reportEntityList.get(middle + 1).getRealPay()) {
                    return middle;
                }
            } else {
                // Here middle is the top of the range, and every entry beyond it is either past
                // the list end or already known to be larger. So an amount above this entry
                // belongs to it.
                if (middle == high && realPay > reportEntityList.get(middle).getRealPay()) {
                    return middle;
                }
            }
            if (realPay > reportEntityList.get(middle).getRealPay()) {
                low = middle + 1;
            }
            if (realPay < reportEntityList.get(middle).getRealPay()) {
                high = middle - 1;
            }
        }
        return -1;
    }

    /**
     * Sorts each entry's rules by percentage and the list by realPay, both in place, then picks a
     * report amount. An amount below the smallest entry is returned as is. Otherwise the entry
     * found by binarySearch draws a number from 1 to 100 against its cumulative rule percentages.
     * Expects a non-empty list, since get(0) is read without a check.
     */
    public static int sortReportEntityList(List<TouTiaoReportEntity> reportEntityList, int realPay) {
        //对Rule的规则排序
        for (TouTiaoReportEntity touTiaoReportEntity : reportEntityList) {
            Collections.sort(touTiaoReportEntity.getRule(), new Comparator<TouTiaoReportEntity.RuleEntity>() {
                @Override
                public int compare(TouTiaoReportEntity.RuleEntity o1, TouTiaoReportEntity.RuleEntity o2) {
                    return Double.compare(o1.getPercentage(), o2.getPercentage());
                }
            });
        }

        Collections.sort(reportEntityList, new Comparator<TouTiaoReportEntity>() {
            @Override
            public int compare(TouTiaoReportEntity o1, TouTiaoReportEntity o2) {
                return o1.getRealPay() - o2.getRealPay();
            }
        });

        if (realPay < reportEntityList.get(0).getRealPay()) {//小于最小充值金额，返回 realPay
            return realPay;
        }
        //1-100
        int ran = new Random().nextInt(100) + 1;

        int mid = binarySearch(reportEntityList, realPay);
        if (mid != -1) {//充值金额在reportList中找到
            //按百分比计算上报金额
            double count = 0;
            List<TouTiaoReportEntity.RuleEntity> ruleList = reportEntityList.get(mid).getRule();
            for (int i = 0; i < ruleList.size(); i++) {
                // Rules are walked in ascending percentage with a running total. With percentages
                // 0.3 and 0.7 and ran 45, 0.45 exceeds 0.3 and the total becomes 0.3. Then 0.45 <=
                // 0.7 + 0.3, so the second rule's reportPay is returned. If the percentages sum to
                // less than ran/100, or no bracket was found, 0 is returned.
                if (((double) ran / 100) <= ruleList.get(i).getPercentage() + count) {
                    return ruleList.get(i).getReportPay();
                } else {
                    count += ruleList.get(i).getPercentage();
                }
            }
        }
        return 0;
    }

    public static String getLogCachePatch() {
        // Path of "log.cache" in the app's cache directory; the file itself is not created here.
        File cacheDir = Q1Sdk.sharedInstance().getApplicationContext().getCacheDir();
        return new File(cacheDir, "log.cache").getAbsolutePath();
    }
}
