/*
 * Handles the confirm tap of a verification-code dialog by comparing the typed code with the one
 * held by CodeUtils. Only a match closes the dialog, sends the stored parameters to the stored URL
 * and opens a waiting dialog. Empty or wrong input only shows a toast and leaves the dialog open.
 */
package com.belrania.agent.tools;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrania.agent.sdk.MyActivity;

class CodeVerifyListener implements View.OnClickListener {
	
	private final PhoneTool.CodeDialogTask outer;
	private final EditText codeEt;
	private final MyActivity act;
	private final CodeUtils codeUtils;
	private final AlertDialog dialog;
	private final String url;
	private final String param;

	CodeVerifyListener(final PhoneTool.CodeDialogTask outer, final EditText codeEt, final MyActivity act, final CodeUtils codeUtils, final AlertDialog dialog, final String url, final String param) {
		this.outer = outer;
		this.codeEt = codeEt;
		this.act = act;
		this.codeUtils = codeUtils;
		this.dialog = dialog;
		this.url = url;
		this.param = param;
	}

	@Override
	public void onClick(final View v) {
		// The text is trimmed first, so input made only of spaces counts as empty.
		final String codeStr = this.codeEt.getText().toString().trim();
		System.out.println("codeStr---input--->" + codeStr);
		if (TextUtils.isEmpty(codeStr)) {
			Toast.makeText(this.act, "请输入验证码", Toast.LENGTH_SHORT).show();
		}
		else {
			final String code = this.codeUtils.getCode();
			System.out.println("code---real--->" + code);
			// The comparison ignores case, so typing "ab3c" accepts a code of "AB3C".
			if (code.equalsIgnoreCase(codeStr)) {
				this.dialog.dismiss();
				HttpUtils.startPost(this.url, this.param, "utf-8");
				PhoneTool.onCreateDialog(this.act, "温馨提示", "正在请求````");
			}
			else {
				Toast.makeText(this.act, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
