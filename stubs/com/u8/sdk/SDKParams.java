// Part of a small working replacement of the U8 channel framework: the channel parameters read
// from the app's settings asset.
package com.u8.sdk;

import java.util.Properties;

public class SDKParams {
    private final Properties values;

    public SDKParams(Properties values) {
        this.values = values;
    }

    /** The value, or null when the settings lack the key. */
    public String getString(String key) {
        return values.getProperty(key);
    }
}
