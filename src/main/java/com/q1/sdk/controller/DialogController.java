/*
 * Keeps SDK dialogs in a stack so only the top one is visible. showDialog hides the current top
 * and pushes the new dialog; back dismisses the top and reshows the one beneath; close empties
 * everything. One small dialog is tracked beside the stack and is replaced, not stacked. Nothing
 * is synchronized, so calls belong on the main thread, where dialogs are shown.
 */
package com.q1.sdk.controller;

import android.app.Dialog;

import com.q1.sdk.ui.BaseSmallDialog;

import java.util.Stack;

/**
 * SDK 弹窗栈：新弹窗盖住上一个（上一个先隐藏），back 回到上一个，close 关闭全部。
 * 小弹窗单独管理，显示在当前弹窗之上。
 */
public class DialogController {

    private static volatile DialogController sInstance;

    private final Stack<Dialog> mDialogs = new Stack<>();
    private BaseSmallDialog mSmallDialog;

    private DialogController() {
    }

    public static DialogController getInstance() {
        if (sInstance == null) {
            synchronized (DialogController.class) {
                if (sInstance == null) {
                    sInstance = new DialogController();
                }
            }
        }
        return sInstance;
    }

    public void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (!mDialogs.isEmpty()) {
            // Uses hide rather than dismiss, so the lower dialog keeps its state and back can show
            // it again.
            mDialogs.peek().hide();
        }
        mDialogs.push(dialog);
        dialog.show();
    }

    /**
     * 关闭当前弹窗，显示上一个
     */
    public void back() {
        if (mDialogs.isEmpty()) {
            return;
        }
        // Popped before the peek so the dialog beneath becomes the top; if it was the only one,
        // the stack ends empty and nothing is shown.
        mDialogs.pop().dismiss();
        if (!mDialogs.isEmpty()) {
            mDialogs.peek().show();
        }
    }

    /**
     * 关闭全部弹窗
     */
    public void close() {
        closeSmallDialog();
        while (!mDialogs.isEmpty()) {
            mDialogs.pop().dismiss();
        }
    }

    public void showSmallDialog(BaseSmallDialog dialog) {
        if (dialog == null) {
            return;
        }
        // Only one small dialog exists at a time; the previous one is dismissed before the new one
        // is shown.
        closeSmallDialog();
        mSmallDialog = dialog;
        dialog.show();
    }

    public void closeSmallDialog() {
        if (mSmallDialog != null) {
            mSmallDialog.dismiss();
            mSmallDialog = null;
        }
    }
}
