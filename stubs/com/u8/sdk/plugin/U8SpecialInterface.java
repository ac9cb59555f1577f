// Part of a small working replacement of the U8 channel framework: custom events for channels that
// take them; this channel takes none, so they are logged.
package com.u8.sdk.plugin;

import android.util.Log;

import java.util.Map;

public class U8SpecialInterface {
    private static U8SpecialInterface instance;

    public static synchronized U8SpecialInterface getInstance() {
        if (instance == null) {
            instance = new U8SpecialInterface();
        }
        return instance;
    }

    public void customEvent(String name, Map<String, Object> params) {
        Log.d("U8SDK", "customEvent " + name + " " + params);
    }
}
