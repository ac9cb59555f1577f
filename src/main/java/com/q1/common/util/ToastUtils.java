/*
 * Shows short toasts with the library's application context, always on the main thread.
 */
package com.q1.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.q1.common.AndroidLibrary;

public class ToastUtils {

    /**
     * Shows a short toast with the library's application context, from any thread.
     * Does nothing before AndroidLibrary.init.
     */
    public static void makeText(final String text) {
        // Read once and captured by the posted Runnable, so the toast uses the context seen at
        // call time.
        final Context context = AndroidLibrary.getContext();
        if (context == null) {
            return;
        }
        // A Toast needs a thread with a Looper: on the main thread it is shown at once, otherwise
        // the call is posted to the main looper and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
