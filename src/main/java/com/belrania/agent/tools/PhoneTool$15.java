package com.belrania.agent.tools;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrania.agent.sdk.MyActivity;

/**
 * PhoneTool 的图片验证码框(PhoneTool.showCodeDialog 在界面线程运行它)。
 * CodeVerifyListener names this class as its outer one, so it keeps the name PhoneTool$15.
 */
class PhoneTool$15 implements Runnable {
    private final MyActivity act;
    private final String url;
    private final String param;

    PhoneTool$15(MyActivity act, String url, String param) {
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
        codeIv.setImageBitmap(codeUtils.createBitmap());
        AlertDialog dialog = new AlertDialog.Builder(act).setTitle("请输入验证码").setView(view).create();
        okBtn.setOnClickListener(new CodeVerifyListener(this, codeEt, act, codeUtils, dialog, url, param));
        dialog.show();
    }
}
