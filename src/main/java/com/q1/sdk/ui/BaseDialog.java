/*
 * Base for the SDK's full-size dialogs, built on the SDK's current activity. The constructor makes
 * a title-less, hardware-accelerated, non-cancelable window and inflates the subclass layout. Each
 * attach to a window clears the background, refreshes isAgree from stored privacy consent and then
 * calls the subclass init. Helpers find views by resource name through ResUtils and route back and
 * close to the shared DialogController. A touch that reaches the dialog itself hides the soft
 * keyboard.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.q1.sdk.controller.DialogController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public abstract class BaseDialog extends Dialog {
    /**
     * Snapshot of stored privacy-policy consent, refreshed on every attach just before init runs,
     * so subclasses read the current value.
     */
    protected boolean isAgree;

    public BaseDialog() {
        super(Q1Sdk.sharedInstance().getActivity(), ResUtils.getStyle("DialogTheme"));
        // requestFeature has to come before setContentView; Android rejects feature requests once
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // getLayoutResId is called from this superclass constructor, so a subclass's version runs
        // before that subclass's fields are assigned and must not rely on them.
        setContentView(getLayoutResId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected abstract int getLayoutResId();

    protected abstract void init();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setBackgroundDrawableResource(ResUtils.getColor("q1_transparent"));
        isAgree = Q1SpUtils.hasAgreePrivacyPolicy();
        init();
    }

    protected void setOnClickListener(String idName, View.OnClickListener listener) {
        // The named view must exist in the inflated layout, because findViewById returns null for
        // a missing id.
        findViewById(getId(idName)).setOnClickListener(listener);
    }

    protected void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    protected void back() {
        DialogController.getInstance().back();
    }

    protected void close() {
        DialogController.getInstance().close();
    }

    protected int getId(String idName) {
        return ResUtils.getId(idName);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput(boolean clearFocus) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View peekDecorView = getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor is created; in that case there is
        // nothing to hide and the call does nothing.
        if (peekDecorView != null) {
            inputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
            if (clearFocus) {
                peekDecorView.clearFocus();
            }
        }
    }

    public void setText(@IdRes int resId, String text) {
        TextView textView = findViewById(resId);
        textView.setText(text);
    }

    /**
     * 触摸时隐藏键盘
     */
    @Override
    @CallSuper
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        // Dialog.onTouchEvent only receives touches that no child view consumed, so tapping blank
        // dialog space drops both the keyboard and the focus.
        if (action == MotionEvent.ACTION_DOWN) {
            hideInput(true);
        }
        return super.onTouchEvent(event);
    }
}
