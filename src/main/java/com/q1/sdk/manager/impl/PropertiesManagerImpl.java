/*
 * Reads SDK logging switches from an optional q1sdk.properties file in the app's external cache
 * directory. init must run first; until then both getters return their defaults. Debug mode
 * overrides the file, forcing track logging on and log level 1. A missing or unreadable file
 * leaves an empty property set, so the defaults apply.
 */
package com.q1.sdk.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.manager.PropertiesManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesManagerImpl implements PropertiesManager {
    private Properties mProperties;
    public static final String TAG = "PropertiesService";

    @Override
    public boolean enableTrackLog() {
        if (mProperties == null) {
            return false;
        }

        if (Q1Sdk.sharedInstance().isDebug()) {
            return true;
        }

        String enable = mProperties.getProperty("q1sdk_enable_track_log", "");
        if (TextUtils.isEmpty(enable)) {
            return false;
        } else {
            // Boolean.parseBoolean is true only for "true", ignoring case; any other text disables
            // track logging.
            return Boolean.parseBoolean(enable);
        }

    }

    @Override
    public int getLogLevel() {
        if (mProperties == null) {
            return 1;
        }

        if (Q1Sdk.sharedInstance().isDebug()) {
            return 1;
        }
        // An absent key gives 1024; a non-numeric value throws NumberFormatException to the
        // caller.
        return Integer.parseInt(mProperties.getProperty("q1sdk_log_level", "1024"));

    }

    @Override
    public void init() {
        mProperties = new Properties();
        Context context = Q1Sdk.sharedInstance().getApplicationContext();
        try {
            File file = new File(context.getExternalCacheDir(), "q1sdk.properties");
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                mProperties.load(fileInputStream);
            }
        } catch (Exception e) {
            // Replaced with a fresh set so that a partly loaded file leaves no keys behind.
            mProperties = new Properties();
        }
    }
}
