/*
 * Loading spinner dialog: init starts the RotateLoading view on each attach, and detaching stops
 * it if it is still running.
 */
package com.q1.sdk.ui;

import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.RotateLoading;

/**
 * 加载中弹窗，可点击外部取消
 */
public class LoadingDialog extends BaseDialog {
    private RotateLoading mRotateLoading;

    public LoadingDialog() {
        super();
        getWindow().setBackgroundDrawableResource(ResUtils.getColor("q1_transparent"));
        // Runs after BaseDialog's constructor and overrides its non-cancelable settings, so the
        // back key and outside taps dismiss this dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutResId() {
        return ResUtils.getLayout("dialog_loading");
    }

    @Override
    protected void init() {
        mRotateLoading = (RotateLoading) findViewById(ResUtils.getId("view_loading"));
        mRotateLoading.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRotateLoading.isStart()) {
            mRotateLoading.stop();
        }
    }
}
