/*
 * Shows a centred toast built from a custom layout holding the message text, in short or long
 * duration, and returns the shown toast.
 */
package com.q1.sdk.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1Sdk;

public class Q1ToastUtils {
    public static Toast showTips(String message) {
        return ToastMessage(Toast.LENGTH_SHORT,message);
    }
    public static Toast showLongTips(String message) {
        return ToastMessage(Toast.LENGTH_LONG,message);
    }
    /**
     * The body is empty, so calling this shows nothing.
     */
    public  static  void showWelcomeTip(String message){
    }

    public static Toast ToastMessage(int duration, String message){
        // The view is inflated with the SDK's current activity, while the toast is built on the
        // application. This must run on a thread with a Looper, since creating a Toast requires
        // one.
        LayoutInflater inflate = Q1Sdk.sharedInstance().getActivity().getLayoutInflater();
        View v = inflate.inflate(R.layout.dialog_hint, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_hint);
        textView.setText(message);
        Toast toast = new Toast(Q1Sdk.sharedInstance().getApplication());
        // Centre gravity with zero offsets replaces the toast's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(v);
        toast.show();
        return toast;
    }
}
