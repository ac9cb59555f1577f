/*
 * UI helpers for the agent's pages. getResId looks up resources by name, onCreateDialog shows a
 * non-cancelable notice that is recorded on the page so MyActivity dismisses it with the page, and
 * showCodeDialog shows the picture-code dialog. For that dialog, CodeDialogTask runs on the UI
 * thread: it builds the dialog, draws a fresh code, and hands the input field, code generator,
 * dialog and request to a CodeVerifyListener on the OK button.
 */
package com.belrania.agent.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrania.agent.sdk.MyActivity;

/**
 * 话费充值页面用到的对话框
 */
public class PhoneTool {

    /**
     * 弹出图片验证码框，验证码输对后把 param 提交到 url
     */
    public static void showCodeDialog(MyActivity act, String url, String param) {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it.
        act.runOnUiThread(new CodeDialogTask(act, url, param));
    }

    /**
     * 提示框；页面关闭时一起关闭
     */
    public static void onCreateDialog(MyActivity act, String title, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setCancelable(false).create();
        // This replaces any earlier dialog reference on the page, so only the latest notice is
        // dismissed with the page.
        act.dialog = dialog;
        dialog.show();
    }

    /**
     * The agent's resources are looked up by name, as it ships without the app's R class.
     */
    public static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 图片验证码框(showCodeDialog 在界面线程运行它)。
     */
    static class CodeDialogTask implements Runnable {
        private final MyActivity act;
        private final String url;
        private final String param;

        CodeDialogTask(MyActivity act, String url, String param) {
            this.act = act;
            this.url = url;
            this.param = param;
        }

        @Override
        public void run() {
            View view = LayoutInflater.from(act).inflate(PhoneTool.getResId(act, "agent_code_dialog", "layout"), null);
            ImageView codeIv = (ImageView) view.findViewById(PhoneTool.getResId(act, "agent_code_image", "id"));
            EditText codeEt = (EditText) view.findViewById(PhoneTool.getResId(act, "agent_code_input", "id"));
            Button okBtn = (Button) view.findViewById(PhoneTool.getResId(act, "agent_code_ok", "id"));
            CodeUtils codeUtils = CodeUtils.getInstance();
            // Drawing the bitmap also replaces the shared current code, so it happens before the
            // listener can compare the input.
            codeIv.setImageBitmap(codeUtils.createBitmap());
            AlertDialog dialog = new AlertDialog.Builder(act).setTitle("请输入验证码").setView(view).create();
            okBtn.setOnClickListener(new CodeVerifyListener(this, codeEt, act, codeUtils, dialog, url, param));
            dialog.show();
        }
    }
}
