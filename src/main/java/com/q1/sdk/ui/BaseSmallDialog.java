/*
 * Lighter base dialog on the SDK's current activity, with the same title-less, non-cancelable
 * setup as BaseDialog but a compiled style resource and the platform transparent background. init
 * runs on each attach. Back presses go to DialogController.closeSmallDialog, while close dismisses
 * this dialog directly.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.q1.sdk.R;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.core.Q1Sdk;

public abstract class BaseSmallDialog extends Dialog {

    public BaseSmallDialog() {
        super(Q1Sdk.sharedInstance().getActivity(), R.style.DialogTheme);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutResId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected abstract int getLayoutResId();

    protected abstract void init();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        init();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only the key-down half of a back press triggers closing, so one press closes once. The
        // event still reaches super, which does not cancel because the dialog is non-cancelable.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DialogController.getInstance().closeSmallDialog();
        }
        return super.dispatchKeyEvent(event);
    }

    protected void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    protected void close() {
        dismiss();
    }
}
