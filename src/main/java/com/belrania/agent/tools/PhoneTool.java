package com.belrania.agent.tools;

import android.app.AlertDialog;
import android.content.Context;

import com.belrania.agent.sdk.MyActivity;

/**
 * 话费充值页面用到的对话框
 */
public class PhoneTool {

    /**
     * 弹出图片验证码框，验证码输对后把 param 提交到 url
     */
    public static void showCodeDialog(MyActivity act, String url, String param) {
        act.runOnUiThread(new PhoneTool$15(act, url, param));
    }

    /**
     * 提示框；页面关闭时一起关闭
     */
    public static void onCreateDialog(MyActivity act, String title, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setCancelable(false).create();
        act.dialog = dialog;
        dialog.show();
    }

    /**
     * The agent's resources are looked up by name, as it ships without the app's R class.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
