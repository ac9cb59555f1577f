// Part of a small working replacement of the U8 channel framework: what U8SDK hands the plug-ins'
// results to (set with U8SDK.setSDKListener).
package com.u8.sdk;

public interface IU8SDKListener {
    void onResult(int code, String msg);

    /** result is the plug-in's login JSON, e.g. {"accountid":"u1","sessionid":"abc"}. */
    void onLoginResult(String result);

    void onLogout();
}
