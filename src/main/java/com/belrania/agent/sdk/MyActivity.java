/*
 * Base class for the agent's own pages. Each page adds itself to a static list when created and
 * leaves it when destroyed, dismissing its notice dialog at that point. This lets finishAll close
 * every open page at once.
 */
package com.belrania.agent.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道自己页面的基类：记住打开的页面和页面上的提示框，支付结果出来后一起关闭。
 */
public class MyActivity extends Activity {
    private static final List<MyActivity> pages = new ArrayList<MyActivity>();
    /**
     * The notice dialog PhoneTool shows on this page; it is dismissed with the page.
     */
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages.add(this);
    }

    @Override
    protected void onDestroy() {
        pages.remove(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 关闭所有渠道页面（在主线程调用）
     */
    public static void finishAll() {
        // The loop runs over a copy, so pages leaving the list in onDestroy cannot disturb it.
        for (MyActivity page : new ArrayList<MyActivity>(pages)) {
            page.finish();
        }
    }
}
