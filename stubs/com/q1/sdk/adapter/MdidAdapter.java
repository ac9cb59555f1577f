// Stand-in for the adapter over the device's OAID provider (MSA): it answers the ids this stand-in device
// has, all "" by default (the device gives none); a test may set oaid / vaid / aaid.
package com.q1.sdk.adapter;

import android.content.Context;

public class MdidAdapter {
    public static volatile String oaid = "";
    public static volatile String vaid = "";
    public static volatile String aaid = "";

    private final AppIdsUpdater mListener;

    public MdidAdapter(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        if (mListener != null) {
            mListener.OnIdsAvalid(oaid, vaid, aaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }
}
