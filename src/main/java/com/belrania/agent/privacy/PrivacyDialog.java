/*
 * Dialog that shows the privacy-agreement layout, makes three link views open their URLs in an
 * external viewer, and forwards the agree and decline buttons to a ClickInterface. Views are
 * looked up by name with PhoneTool.getResId, so the app must contain the agent_privacy_* layout
 * and ids. Each click reads the listener field at that moment, so the listener may be set before
 * or after the dialog is shown; without a listener, the buttons do nothing.
 */
package com.belrania.agent.privacy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belrania.agent.tools.MLog;
import com.belrania.agent.tools.PhoneTool;

/**
 * 隐私协议弹窗：用户协议、隐私政策、权限说明三个链接，同意/不同意两个按钮。
 */
public class PrivacyDialog extends Dialog {
    private final String yh_url;
    private final String ys_url;
    private final String qx_url;
    private ClickInterface clickInterface;

    public interface ClickInterface {
        void doCofirm();

        void doCancel();
    }

    public PrivacyDialog(Context context, String yh_url, String ys_url, String qx_url, int themeResId) {
        super(context, themeResId);
        this.yh_url = yh_url;
        this.ys_url = ys_url;
        this.qx_url = qx_url;
    }

    public void setClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the link and button lookups, which find their views in this
        // layout.
        setContentView(PhoneTool.getResId(getContext(), "agent_privacy_dialog", "layout"));
        link("agent_privacy_user", yh_url);
        link("agent_privacy_policy", ys_url);
        link("agent_privacy_permission", qx_url);
        // The dialog does not dismiss itself here; the confirm and cancel handlers decide whether
        // it closes.
        findViewById(PhoneTool.getResId(getContext(), "agent_privacy_agree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.doCofirm();
                }
            }
        });
        findViewById(PhoneTool.getResId(getContext(), "agent_privacy_decline", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.doCancel();
                }
            }
        });
    }

    /**
     * 点击链接用浏览器打开协议页面
     */
    private void link(String viewName, final String url) {
        findViewById(PhoneTool.getResId(getContext(), viewName, "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The URL is parsed at click time. If no app can open it, the failure is only
                    // logged and the dialog stays open.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    MLog.e("PrivacyDialog", "no browser for " + url);
                }
            }
        });
    }
}
