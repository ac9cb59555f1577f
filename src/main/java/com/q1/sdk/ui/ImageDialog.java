/*
 * Bottom-sheet chooser for an image to upload, with options for the camera, the album or
 * cancelling. The constructor sets up the window and inflates the layout in initConfig, then
 * initView binds the three options. Album and camera first check their permission through Q1Sdk;
 * if it is missing they request it and open the picker only in the granted callback. Cancelling or
 * any denial reports a numeric result code to CallbackManager.onUpLoadImageResult.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 自定义对话框，是调用相机还是进入图库或者取消上传图片
 */
public class ImageDialog extends Dialog {
    private String TAG = "ImageDialog";
    private Activity activity;
    private TextView mCancelTv;
    private TextView mAlbumTv;
    private TextView mCameraTv;

    public ImageDialog(Activity context) {
        super(context);
        // Pickers are launched on the SDK's current activity, not on the constructor's context
        // argument.
        activity = Q1Sdk.sharedInstance().getActivity();
        initConfig();
        initView();

    }

    private void initView() {
        // These ids must exist in the image_dialog layout, which initConfig has already set as the
        // content.
        mCancelTv = (TextView) findViewById(ResUtils.getId("tv_cancel"));
        mAlbumTv = (TextView) findViewById(ResUtils.getId("tv_album"));
        mCameraTv = (TextView) findViewById(ResUtils.getId("tv_camera"));
        Q1LogUtils.e("isCameraCanUse：" + ImageUtil.isCameraCanUse());


        //设备没有相机，隐藏打开相机选项
        if (!ImageUtil.hasCamera()) {
            mCameraTv.setVisibility(View.GONE);
        }

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 reports a user cancel; codes 6 and 7 below report missing storage and
                // missing camera permission.
                CallbackManager.getInstance().onUpLoadImageResult(5, "取消上传", null);
                dismiss();

            }
        });

        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasPermissionPerStore = Q1Sdk.sharedInstance().hasPermission(CommConstants.PERMISSIONS_ARR_SDCARD);
                // The hint is built before the request so the permission callbacks can capture it.
                // The q1_quanxian format gets the permission name filled in.
                String tip = String.format(ResUtils.getString(R.string.q1_quanxian), "存储");
                Q1LogUtils.e("hasPermissionPerStore:" + hasPermissionPerStore);
                // If the permission is already held, the album opens at once; otherwise it opens
                // only from onPermissionGranted.
                if (!hasPermissionPerStore) {
                    Q1PlatformSDK.requestSdcardPermissionIfNeed(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String permission) {
                            ImageUtil.openAlbum(activity);
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            // Both kinds of denial report code 6 and show the same hint.
                            noSDPer();
                            ToastUtils.makeText(tip);
                        }

                        @Override
                        public void onPermissionDeniedPermanently(String permission) {
                            Q1LogUtils.d(TAG + "onPermissionDeniedPermanently :");
                            noSDPer();
                            ToastUtils.makeText(tip);
                        }
                    });
                } else {
                    ImageUtil.openAlbum(activity);
                }
            }
        });

        mCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasCameraPermission = Q1Sdk.sharedInstance().hasPermission(CommConstants.PERMISSIONS_ARR_CAMERA);
                String tip = String.format(ResUtils.getString(R.string.q1_quanxian), "相机");
                Q1LogUtils.e("hasPermissionPerStore:" + hasCameraPermission);
                // Same flow as the album: open directly if the permission is held, otherwise
                // request it and open only on grant. Either kind of denial shows the hint and
                // reports code 7.
                if (!hasCameraPermission) {
                    Q1PlatformSDK.requestCameraPermissionIfNeed(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(String permission) {
                            ImageUtil.getIntance().openCamera(activity);
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            ToastUtils.makeText(tip);
                            noCameraPer();
                        }

                        @Override
                        public void onPermissionDeniedPermanently(String permission) {
                            Q1LogUtils.d(TAG + "onPermissionDeniedPermanently :");
                            ToastUtils.makeText(tip);
                            noCameraPer();
                        }
                    });
                } else {
                    ImageUtil.getIntance().openCamera(activity);
                }


            }
        });
    }

    private void noCameraPer() {
        CallbackManager.getInstance().onUpLoadImageResult(7, "没有相机权限", null);
    }

    private void noSDPer() {
        CallbackManager.getInstance().onUpLoadImageResult(6, "没有存储权限", null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected void initConfig() {
        // Called before setContentView because feature requests are rejected once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        /**
         * 获取Dialog的window对象、WindowManager.LayoutParams对象，设置宽度铺满、底部显示
         */
        Window dialogWindow = getWindow();
        View dialogView = dialogWindow.getDecorView();
        // With the decor padding removed, MATCH_PARENT width and BOTTOM gravity, the dialog spans
        // the full screen width and sits at the bottom.
        dialogView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0;
        dialogWindow.setAttributes(layoutParams);
        dialogView.setBackgroundResource(R.color.q1_transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);

        setContentView(ResUtils.getLayout("image_dialog"));

    }

    @Override
    public void show() {
        super.show();
    }
}
