package com.q1.sdk.utils;

import android.content.Context;

import com.q1.sdk.core.Q1Sdk;

/**
 * Resource lookups against the SDK's application context. The by-name lookups use the app's
 * package, which holds the SDK's resources too; an unknown name gives 0.
 */
public class ResUtils {

    /**
     * Every lookup needs the SDK singleton to already hold an application context.
     */
    private static Context context() {
        return Q1Sdk.sharedInstance().getApplicationContext();
    }

    /**
     * getIdentifier gives 0 when no resource of that name and type exists. Callers get that 0
     * unchanged.
     */
    private static int identifier(String name, String type) {
        Context context = context();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getStringByName(String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException instead
        // of returning null.
        return getString(identifier(name, "string"));
    }

    public static int getId(String name) {
        return identifier(name, "id");
    }

    public static int getLayout(String name) {
        return identifier(name, "layout");
    }

    /**
     * The colour's resource id, not the colour value.
     */
    public static int getColor(String name) {
        return identifier(name, "color");
    }

    public static int getStyle(String name) {
        return identifier(name, "style");
    }
}
