/*
 * Puts the first launch behind a privacy agreement, then starts the game activity named in an
 * asset. onCreate reads isFirstRun from the asdk preferences. When it is set, checkPrivacy fetches
 * a JSON config on a background thread, then either shows the dialog through showDia on the UI
 * thread or goes straight to skiptomain. Agreeing clears isFirstRun, so later launches skip the
 * check, while declining finishes and exits.
 */
package com.belrania.agent.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belrania.agent.tools.FilesTool;
import com.belrania.agent.tools.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私检测类
 */
public class PrivacyActivity extends Activity {
    /**
     * 验证隐私协议APP
     */
    private void checkPrivacy(final Activity activity, final SharedPreferences share) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String top_name = FilesTool.getPublisherStringContent();
                // The request URL is the address.txt value from DialgTool.getpub with the
                // publisher string appended.
                String url = DialgTool.getpub("address.txt") + top_name;
                MLog.log("--------url------" + url);
                String web = DialgTool.getWebMethod(url);
                // These defaults are only used if parsing fails: a response that isn't valid JSON
                // or lacks a key throws JSONException, and the catch launches the game.
                String qx_url = "", ys_url = "", yh_url = "", s_state = "1";
                try {
                    JSONObject jo = new JSONObject(web);
                    s_state = jo.getString("state");
                    qx_url = jo.getString("qxurl");
                    ys_url = jo.getString("ysurl");
                    yh_url = jo.getString("yhurl");
                    MLog.log("--------请求完成------qx=" + qx_url + "\nys_url=" + ys_url + "\nyh_url=" + yh_url);
                    // States 0 and 1 both show the dialog; any other state string skips it.
                    if (s_state.equals("0") || s_state.equals("1")) {
                        // 弹出隐私协议
                        showDia(activity, share, yh_url, ys_url, qx_url);
                    } else {
                        // 直接显示游戏界面
                        skiptomain();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Called on the worker thread, so startActivity and finish run off the UI
                    // thread on this path.
                    skiptomain();
                }

            }
        }).start();
    }

    /**
     * 弹出对话框
     */
    private void showDia(final Activity activity, final SharedPreferences share, final String yh_url, final String ys_url, final String qx_url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("showDia");
                // The dialog style is looked up by name at run time; if MySDKDialog isn't in the
                // package, getIdentifier returns 0.
                final PrivacyDialog privacyDialog = new PrivacyDialog(activity, yh_url, ys_url, qx_url, activity.getResources().getIdentifier("MySDKDialog", "style", activity.getPackageName()));
                // The dialog can't be cancelled and onKeyDown swallows back, so the user must
                // press one of its buttons.
                privacyDialog.setCancelable(false);
                privacyDialog.setClickListener(new PrivacyDialog.ClickInterface() {
                    @Override
                    public void doCofirm() {
                        MLog.log("同意协议-----------");
                        privacyDialog.dismiss();
                        // commit writes synchronously, so the flag is stored before the game
                        // starts.
                        share.edit().putBoolean("isFirstRun", false).commit();
                        skiptomain();
                    }

                    @Override
                    public void doCancel() {

                        privacyDialog.dismiss();
                        activity.finish();
                        // Declining leaves isFirstRun true, so the dialog comes back on the next
                        // launch.
                        System.exit(0);

                    }
                });
                privacyDialog.show();

            }
        });
    }


    /**
     * 单纯的启动游戏
     */
    private void skiptomain() {
        // The first line of Entrance.txt, trimmed, is taken as the full class name of the game
        // activity in this package, and this activity finishes once that one starts. If the asset
        // can't be read, the IOException is only printed and this activity stays open.
        try {
            InputStream inputStream = getResources().getAssets().open("Entrance.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String className = bufReader.readLine().trim();
            bufReader.close();
            MLog.log("Entrance------------>" + className);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), className);
            startActivity(intent);
            finish();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences share = getSharedPreferences("asdk", MODE_PRIVATE);
        boolean isFirstRun = share.getBoolean("isFirstRun", true);
        if (isFirstRun) {//需要检测隐私协议
            checkPrivacy(PrivacyActivity.this, share);
        } else {//直接启动
            skiptomain();
        }
    }

    //    屏蔽返回键，返回true表示已消费这个事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the screen can't be left while the check runs; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
