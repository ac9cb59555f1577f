/*
 * Resolves and caches the device identifiers the SDK reports: a stable device ID, a random
 * fallback ID, the IMEI and the OAID. Each ID lookup tries the in-memory field first, then a
 * hidden file at the root of external storage, then shared preferences, and only then derives or
 * generates a new value, which is written back to both stores. getUuid calls getOldUuid only when
 * no Android ID can be read. Storage file names need the current activity from Q1Sdk, and reads
 * and writes need the storage permissions. getOaidSync returns the stored OAID at once and starts
 * a background refresh that updates the field and preferences and then triggers an ad check.
 */
package com.q1.sdk.manager.impl;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import bolts.Task;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.manager.DeviceManager;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 设备相关信息管理
 */
public class DeviceManagerImpl implements DeviceManager {

    /**
     * Cached device ID filled by getUuid; stays empty when getUuid has to fall back to getOldUuid,
     * so later calls run the whole lookup again.
     */
    private String mUUid;
    private String mOldUuid;
    private String mImei;
    /**
     * Volatile because the background OAID callback writes it while getOaidSync reads it on the
     * caller's thread.
     */
    private volatile String mOaid;
    /**
     * Set after the first background OAID request is scheduled, so later getOaidSync calls only
     * read the cached value.
     */
    private volatile boolean hasRequest =false;

    /**
     * Taken from the object pool once, when this manager is constructed.
     */
    private DeviceService mDeviceService = ObjectPoolController.getDeviceService();

    public static final String TAG = "DeviceManager";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static final String PREFS_OLD_DEVICE_ID = "old_device_id";
    /**
     * File name endings; the package name goes in front when a file is written, since the class
     * may load before the SDK activity is set.
     */
    private static final String DEVICE_UUID_FILE_NAME = ".q1devid";
    private static final String PREFS_IMEI = "imei";
    private static final String DEVICE_IMEI_FILE_NAME = ".q1imei";

    /**
     * Puts a dot and the package name before the suffix, e.g. package com.example.game gives
     * ".com.example.game.q1devid"; returns an empty name when no activity is set yet.
     */
    private String getUUidFileName() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            return "";
        }
        // .包名.q1devid
        return "." + activity.getPackageName() + DEVICE_UUID_FILE_NAME;
    }

    private String getImeiFileName() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            return "";
        }
        // .包名.q1imei
        return "." + activity.getPackageName() + DEVICE_IMEI_FILE_NAME;
    }

    private String getOldUUidFileName () {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            return "";
        }
        // .包名.q1uuid
        return "." + activity.getPackageName() + ".q1uuid";
    }

    /**
     * Writes at the root of external storage so the value can outlive an app reinstall; returns
     * without writing when the write permission is missing.
     */
    private void saveToSD(String uuidValue, String fileName) {
        if (!Q1Sdk.sharedInstance().hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path, fileName);
        FileIOUtils.writeString(file, uuidValue);
    }

    /**
     * Returns an empty string without the read permission, otherwise whatever FileIOUtils reads
     * from the root-level file.
     */
    private String recoverFromSdcard(String fileName) {
        if (!Q1Sdk.sharedInstance().hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return FileIOUtils.readString(path + "/" + fileName);
    }

    @Override
    public String getUuid() {
        // 优先返回已缓存的设备ID
        if (!TextUtils.isEmpty(mUUid)) {
            // Rewriting the file on every cached hit restores it if it was deleted while the app
            // ran.
            saveToSD(mUUid, getUUidFileName());
            return mUUid;
        }

        // The storage file wins over preferences, so an ID kept from an earlier install is copied
        // back into preferences.
        mUUid = recoverFromSdcard(getUUidFileName());
        if (!TextUtils.isEmpty(mUUid)) {
            SpUtils.putString(PREFS_DEVICE_ID, mUUid);
            return mUUid;
        }

        mUUid = SpUtils.getString(PREFS_DEVICE_ID);
        if (!TextUtils.isEmpty(mUUid)) {
            return mUUid;
        }

        if (TextUtils.isEmpty(mUUid)) {
            final String AndroidId = mDeviceService.getAndroidId();
            if (!TextUtils.isEmpty(AndroidId)) {
                //由AndroidID生成UUID
                UUID uuid = UUID.nameUUIDFromBytes(AndroidId.getBytes());
                mUUid = uuid.toString();
                SpUtils.putString(PREFS_DEVICE_ID, mUUid);
                saveToSD(mUUid, getUUidFileName());
                return mUUid;
            }
        }

        // 如果这个都没有，再获取旧的设备ID
        return getOldUuid();
    }

    /**
     * 获取老设备的UUID
     */
    @Override
    public String getOldUuid() {
        // Same lookup order as getUuid, but the last step generates a random value, so this method
        // always ends with a non-empty ID.
        if (!TextUtils.isEmpty(mOldUuid)) {
            saveToSD(mOldUuid, getOldUUidFileName());
            return mOldUuid;
        }
        //如果没有就从sdcard及Sp中获取或者直接生成
        mOldUuid = recoverFromSdcard(getOldUUidFileName());
        if (!TextUtils.isEmpty(mOldUuid)) {
            SpUtils.putString(PREFS_OLD_DEVICE_ID, mOldUuid);
            return mOldUuid;
        }

        mOldUuid = SpUtils.getString(PREFS_OLD_DEVICE_ID);
        if (!TextUtils.isEmpty(mOldUuid)) {
            return mOldUuid;
        }
        if (TextUtils.isEmpty(mOldUuid)) {
            // A random UUID is the last resort; it is stored in both places so later runs read it
            // back instead of generating a new one.
            mOldUuid = UUID.randomUUID().toString();
            SpUtils.putString(PREFS_OLD_DEVICE_ID, mOldUuid);
            saveToSD(mOldUuid, getOldUUidFileName());
        }
        return mOldUuid;
    }

    @Override
    public String getOaidSync() {
        // When shouldCollectInfo returns true, no OAID is returned and no request is made.
        if (Q1Sdk.sharedInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for oaid is null");
            return "";
        }
        // Loads the last saved OAID so callers get a value at once, which may be empty before the
        // first refresh completes.
        if (TextUtils.isEmpty(mOaid)) {
            mOaid = Q1SpUtils.getOaid();
        }
        try {
            // If scheduling throws, the flag stays false and the next call tries again.
            if(!hasRequest) {
                getOaidAsync();
                hasRequest =true;
            }
        }catch (Exception  | Error e){

        }
        return mOaid;
    }

    public void getOaidAsync() {
        Q1LogUtils.d( "----------- getOaidAsync -----------");
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The background request waits one second before asking the device service.
                Thread.sleep(1000);
                getOaidAsycInternal();
                return null;
            }
        });
    }

    private void getOaidAsycInternal(){
        mDeviceService.getOaidAsyc(new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String message) {
                // Empty or unchanged results leave the cached value, the preferences and the
                // reports as they are.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                if (mOaid.equals(data)) {
                    return;
                }
                Q1LogUtils.d( "get oaid succeed: " + data);
                Q1SpUtils.saveOaid(data);
                mOaid = data;
                // An ad check is reported only after a new OAID has been saved.
                Reporter.getInstance().adCheck();
            }

            @Override
            public void onFailure(int code, String msg) {}
        });
    }

    @Override
    public String getImei() {
        if (Q1Sdk.sharedInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for getImei is null");
            return "";
        }
        if (!TextUtils.isEmpty(mImei)) {
            Q1LogUtils.d( "get phone info for getImei:" + mImei);
            return mImei;
        }
        // Preferences are read before the device service is asked, so a stored IMEI is never
        // refreshed here.
        if (TextUtils.isEmpty(mImei)) {
            //获取Sp中的信息
            mImei = SpUtils.getString(PREFS_IMEI);
        }

        if (!TextUtils.isEmpty(mImei)) {
            return mImei;
        }

        String imeiData = mDeviceService.getImei();
        // When the service has nothing, the empty value read from preferences is returned.
        if (TextUtils.isEmpty(imeiData)) {
            return mImei;
        }
        if (mImei.equals(imeiData)) {
            return mImei;
        }
        mImei = imeiData;
        SpUtils.putString(PREFS_IMEI, mImei);

        // The ad check runs 500 ms later on a background thread; the method returns without
        // waiting for it.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Thread.sleep(500);
                Reporter.getInstance().adCheck();
                return null;
            }
        });

        saveToSD(mImei, getImeiFileName());
        return mImei;
    }

    @Override
    public void exit() {
        // Finishes the activity and then ends the process; any exception or error on the way is
        // ignored.
        try{
                Q1Sdk.sharedInstance().getActivity().finish();
                Runtime.getRuntime().exit(0);
                System.exit(0);
        } catch (Exception | Error e){
        }
    }

    @Override
    public boolean isSimulator() {
        return mDeviceService.isSimulator();
    }
}
