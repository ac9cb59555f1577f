/*
 * Page for charging a phone bill. It shows the order description and checks the phone number and
 * amount typed in. It then builds a form-encoded parameter string from those values and the order
 * extras, and hands it with the chargeserver address to PhoneTool.showCodeDialog, which asks for a
 * picture code before anything is submitted. As a MyActivity, it is closed by finishAll when a pay
 * result arrives.
 */
package com.belrania.agent.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrania.agent.tools.CheckSum;
import com.belrania.agent.tools.HttpUtils;
import com.belrania.agent.tools.PhoneTool;

/**
 * 话费充值页面(价格为 0 的订单)：输入手机号和金额，确认后弹出图片验证码，
 * 验证码正确才把充值提交到 user_info 里的 chargeserver。
 * The intent carries the order extras YqwSdk.pay built (merchantsOrder, callBackData, desc, cpid, gameid).
 */
public class ChargeActivity extends MyActivity {
    private EditText phoneEt;
    private EditText sumEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PhoneTool.getResId(this, "agent_charge", "layout"));
        // A missing extras bundle becomes an empty one, so the order fields below read as null or
        // their given default instead of failing.
        final Bundle order = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(PhoneTool.getResId(this, "agent_charge_desc", "id"))).setText(order.getString("desc", ""));
        phoneEt = (EditText) findViewById(PhoneTool.getResId(this, "agent_charge_phone", "id"));
        sumEt = (EditText) findViewById(PhoneTool.getResId(this, "agent_charge_sum", "id"));
        findViewById(PhoneTool.getResId(this, "agent_charge_ok", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click reuses the same order bundle, but each press rebuilds the parameters
                // from the current inputs.
                confirm(order);
            }
        });
    }

    private void confirm(Bundle order) {
        String phone = phoneEt.getText().toString().trim();
        String sum = sumEt.getText().toString().trim();
        // The phone number needs exactly 11 characters that CheckSum.isNumber accepts; for
        // example, a 10-digit "1380013800" is rejected.
        if (phone.length() != 11 || !CheckSum.isNumber(phone)) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // CheckSum: plain numbers 1 to 5000 (signed or decimal forms pass here; the charge server checks again)
        if (sum.length() == 0 || !CheckSum.isBigDecimal(sum)) {
            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty when init stored no chargeserver.
        String url = getSharedPreferences("user_info", MODE_PRIVATE).getString("chargeserver", "");
        // Each value is encoded on its own, so '&' or '=' inside the text cannot split the
        // parameters.
        String param = "phone=" + HttpUtils.encode(phone)
                + "&sum=" + HttpUtils.encode(sum)
                + "&customorderid=" + HttpUtils.encode(order.getString("merchantsOrder"))
                + "&custominfo=" + HttpUtils.encode(order.getString("callBackData"))
                + "&desc=" + HttpUtils.encode(order.getString("desc"))
                + "&cpid=" + HttpUtils.encode(order.getString("cpid"))
                + "&gameid=" + HttpUtils.encode(order.getString("gameid"));
        // Nothing is sent here; submitting waits for the code dialog.
        PhoneTool.showCodeDialog(this, url, param);
    }
}
