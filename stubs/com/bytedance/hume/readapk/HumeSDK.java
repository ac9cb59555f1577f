// Stand-in for the Toutiao (ByteDance) Hume SDK that reads the channel id packed into the APK: it answers
// what this stand-in "APK" carries, none ("") by default; a test may set apkChannel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    /** The channel id packed into the installed APK. */
    public static volatile String apkChannel = "";

    public static String getChannel(Context context) {
        return apkChannel;
    }

    /**
     * The version is a fixed text here, unlike the real SDK, which gives its own version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
