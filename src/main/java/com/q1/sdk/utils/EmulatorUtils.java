/*
 * Checks a package name for an exact match against a fixed list of package names. It also fetches
 * the list of installed packages, with their permissions, through the SDK's application context.
 * The two methods share only the static list and can be called in any order.
 */
package com.q1.sdk.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.q1.sdk.core.Q1Sdk;

import java.util.List;

public class EmulatorUtils {

    public static String[] mSimulators = {"com.mumu.launcher", "com.mumu.store", "com.android.launcher3","com.svox.pico","com.microvirt.launcher2","com.bluestacks.home"};

    /**
     * The match is exact and case-sensitive. Null or empty input returns false before the loop
     * runs.
     */
    public static boolean compareSimulator(String packageName){
        if(TextUtils.isEmpty(packageName)){
            return false;
        }
        for (String simulator : mSimulators) {
            if(simulator.equals(packageName)){
                return true;
            }
        }
        return false;
    }

    public static List<PackageInfo> getPackageInfoList(){
        try {
            PackageManager pm = Q1Sdk.sharedInstance().getApplicationContext().getPackageManager();
            return pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        }catch (Exception | Error e){
            // Any Exception or Error thrown while getting the package manager or the list is
            // swallowed, and the method returns null rather than an empty list.
            return null;
        }
    }
}
