/*
 * Shows a full-screen, non-cancelable dialog with the launcher icon centred on the primary colour.
 * It stays until hideSplash from the game page dismisses it.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kr.bbjl.pg.R;

/**
 * 闪屏：盖在游戏上面，直到游戏页通过 JSBridge 把它关掉
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        // The no-title fullscreen theme makes the dialog cover the whole screen, with no title
        // bar.
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        ImageView logo = new ImageView(activity);
        logo.setImageResource(R.mipmap.ic_launcher);
        layout.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        // 只有游戏页能关闭闪屏
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Guarded by isShowing, so a repeated hide call does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
