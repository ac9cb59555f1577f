/*
 * Shows and hides one shared popup that holds an age-rating icon over an activity. showAgePop
 * inflates a fresh view and picks the icon image and the screen corner from the config service's
 * age values. It also wires the icon so a click opens the configured URL in a web activity.
 * closeAgePop calls setShowAge(true) on the SDK and then dismisses the same static popup on the UI
 * thread.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.q1.sdk.R;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.webview.WebActivity;

/**
 * age_appropriate 显示的适龄图标    appropriate_position 显示的位置
 */
public class PopUtils {
    /**
     * Shared by every call and every activity, and null until showAgePop first runs.
     */
    public static PopupWindow agePopupWindow;
    public static void closeAgePop() {
        Q1Sdk.sharedInstance().setShowAge(true);
        // setShowAge(true) has already been applied here, even if no popup was ever created.
        if (agePopupWindow == null) return;
        // Posts the dismiss to the SDK's current activity, which may differ from the one passed to
        // showAgePop.
        Q1Sdk.sharedInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (agePopupWindow.isShowing()) {
                    agePopupWindow.dismiss();
                }
            }
        });
    }
    /**
     * 显示适龄提示弹窗，点击图标打开适龄说明页面
     */
    public static void showAgePop(Activity activityContext){
        ConfigService configManager = ObjectPoolController.getConfigService();
        LayoutInflater layoutInflater = (LayoutInflater)activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.pop_item,null,false);
        // The window is created once; later calls give it the newly inflated view, so the icon and
        // click changes below reach the shown view (a window that is still showing keeps its own).
        if(agePopupWindow == null){
            agePopupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        } else {
            agePopupWindow.setContentView(view);
        }
        ImageView ageImage = view.findViewById(R.id.iv_q1_fzp);
        // Any value other than 1, 2 or 3 leaves the layout's own image in place.
        if(configManager.getAgeAppropriate()==1){
            ageImage.setImageResource(R.mipmap.icon_eight);
        }
        if(configManager.getAgeAppropriate()==2){
            ageImage.setImageResource(R.mipmap.icon_twelve);
        }
        if(configManager.getAgeAppropriate()==3){
            ageImage.setImageResource(R.mipmap.icon_sixteen);
        }
        agePopupWindow.setOutsideTouchable(false);
        ageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at click time, so it reflects the config at that moment. An
                // empty URL makes the click do nothing.
                if(!TextUtils.isEmpty(configManager.getAgeAppropriateUrl())){
                    WebActivity.launch(activityContext, configManager.getAgeAppropriateUrl(), true);
                }
            }
        });
        if(agePopupWindow == null) return;
        Q1LogUtils.d("getAgeAppropriatePosition:"+configManager.getAgeAppropriatePosition());
        // Positions 1 to 4 map to top-left, top-right, bottom-right and bottom-left. Any other
        // value keeps a bottom gravity with no horizontal side.
        int gravity= Gravity.BOTTOM;
        if(configManager.getAgeAppropriatePosition()==1){
            gravity = Gravity.LEFT |Gravity.TOP;
        }
        if(configManager.getAgeAppropriatePosition() ==2){
            gravity = Gravity.RIGHT |Gravity.TOP;
        }
        if(configManager.getAgeAppropriatePosition() ==3){
            gravity = Gravity.RIGHT |Gravity.BOTTOM;
        }
        if(configManager.getAgeAppropriatePosition() ==4){
            gravity = Gravity.LEFT |Gravity.BOTTOM;
        }
        // A popup that is already visible is neither moved nor shown again.
        if(agePopupWindow.isShowing())return;
        // The popup is offset 30 pixels horizontally from the edge the gravity selects, with no
        // vertical offset.
        agePopupWindow.showAtLocation(activityContext.getWindow().getDecorView(),gravity,30,0);
    }
}
