/*
 * Runs runtime permission requests and routes their outcomes, along with returns from notification
 * settings and image pickers, to callbacks. requestPermissions stores the callback and drops
 * permissions already held. It then either answers at once or hands the rest to
 * requestPermissionsInternal, which opens the notification settings screen or asks the system with
 * request code 1024. The host must forward onRequestPermissionsResult and onActivityResult here.
 * The first sorts results into granted, denied and permanently denied; the second rechecks
 * notifications and uploads a captured or picked image. Only the latest callback is kept.
 */
package com.q1.sdk.manager.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.helper.HttpHelper;
import com.q1.sdk.helper.NetWorkHelper;
import com.q1.sdk.helper.ParamsHelper;
import com.q1.sdk.manager.PermissionManager;
import com.q1.sdk.report.Reporter;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.NotificationUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManagerImpl implements PermissionManager {

    /**
     * Replaced by every requestPermissions call, so a still-pending earlier request reports to the
     * newer callback; the helpers null-check it because results can arrive before any request.
     */
    private InnerPermissionCallback mPermissionCallback;
    public static final String TAG = "PermissionManager";

    /**
     * A result reports granted only when every entry is granted; otherwise the denied and
     * permanently denied callbacks can both fire, and granted entries are not reported. For
     * example, CAMERA granted and RECORD_AUDIO denied with rationale still allowed yields only
     * onPermissionDenied([RECORD_AUDIO]).
     */
    private void handleRequestPermissionsResults(String[] permissions, int[] grantResults) {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        List<String> permanentlyDenied = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> granted = new ArrayList<>();

        int size = permissions.length;
        for (int i = 0; i < size; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
                continue;
            }
            // A denial for which the system would no longer show a rationale is treated as
            // permanent.
            if (shouldShowRequestPermissionRationale(activity, permission)) {
                denied.add(permission);
            } else {
                permanentlyDenied.add(permission);
            }
        }

        // An empty permissions array also lands here, because 0 equals 0, and reports granted with
        // an empty list.
        if (size == granted.size()) {
            onPermissionGranted(permissions);
            return;
        }

        if (permanentlyDenied.size() > 0) {
            onPermissionDeniedPermanently(permanentlyDenied);
        }
        if (denied.size() > 0) {
            onPermissionDenied(denied);
        }
    }

    /**
     * The notification-policy permission is judged by whether notifications are enabled, not by a
     * manifest grant, and each positive check also tracks an allow event. An exception in that
     * branch is logged and falls through to the normal check. Below API M, runtime permissions do
     * not exist, so everything counts as held.
     */
    private boolean hasPermission(Context context, String permission) {
        try {
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                if (NotificationUtils.isNotifyEnabled(context)) {
                    Reporter.getInstance().trackThinking(ReportConstants.PUSH_USER_ALLOW,
                            GsonUtils.toJson(ParamsHelper.createParams(ReportConstants.UUID,
                                    Q1Utils.uuid())));
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d(e.getMessage());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Q1LogUtils.w("hasPermissions: API version < M, returning true by default");
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void onPermissionDenied(List<String> permissions) {
        if (mPermissionCallback == null) {
            return;
        }

        mPermissionCallback.onPermissionDenied(permissions);
    }

    private void onPermissionDeniedPermanently(List<String> permissions) {
        if (mPermissionCallback == null) {
            return;
        }

        mPermissionCallback.onPermissionDeniedPermanently(permissions);
    }

    private void onPermissionGranted(String[] permissions) {
        if (mPermissionCallback == null) {
            return;
        }

        mPermissionCallback.onPermissionGranted(Arrays.asList(permissions));

    }

    private boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }


    @Override
    public boolean hasPermission(String[] permissions) {
        // Uses the application context, returns true for an empty array, and stops at the first
        // permission not held.
        Context context = Q1Sdk.sharedInstance().getApplicationContext();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1LogUtils.e("onActivityResultresultCode:" + resultCode + ",requestCode："
                + requestCode);
        // Returning from the notification settings screen
        if (requestCode == NotificationUtils.REQUEST_CODE_NOTIFICATION) {
            Application application = Q1Sdk.sharedInstance().getApplication();
            if (NotificationUtils.isNotifyEnabled(application)) {
                onPermissionGranted(CommConstants.PERMISSIONS_ARR_NOTIFICATION);
                Reporter.getInstance().trackThinking(ReportConstants.PUSH_USER_ALLOW,
                        GsonUtils.toJson(ParamsHelper.createParams(ReportConstants.UUID, Q1Utils.uuid())));
            } else {
                List<String> mPermissions = new ArrayList<>();
                mPermissions.add(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
                onPermissionDenied(mPermissions);
                Reporter.getInstance().trackThinking(ReportConstants.PUSH_USER_DENY,
                        GsonUtils.toJson(ParamsHelper.createParams(ReportConstants.UUID, Q1Utils.uuid())));
            }
        }
        // Image results are handled only on RESULT_OK; the image dialog is dismissed only inside
        // these cases.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImageUtil.REQUEST_CODE_CAMERA:
                    try {
                        ObjectPoolController.getViewManager().dismissImageDialog();
                        // The camera image is resolved from the stored ImageUtil.imageUri, with
                        // the getFile mode chosen by ImageUtil.isAndroidQ.
                        if (ImageUtil.isAndroidQ) {
                            uploadImage(ImageUtil.getIntance().getFile(ImageUtil.imageUri, 1));
                        } else {
                            uploadImage(ImageUtil.getIntance().getFile(ImageUtil.imageUri, 2));
                        }
                    } catch (Exception e) {
                        android.util.Log.e("take image exception", e.getMessage());
                    }
                    break;
                case ImageUtil.REQUEST_CODE_ALBUM:
                    try {
                        ObjectPoolController.getViewManager().dismissImageDialog();
                        // The album pick arrives as the intent's data Uri; with null data nothing
                        // is uploaded.
                        if (data != null) {
                            android.util.Log.e("image url:", data.getData() + "");
                            String filePath = ImageUtil.getIntance().getFile(data.getData(), 1);
                            android.util.Log.e(" url:", filePath);
                            uploadImage(filePath);
                        }
                    } catch (Exception e) {
                        android.util.Log.e("chose Exception", e.getMessage());
                    }
                    break;
            }
        }

    }

    /**
     * Uploads the file tagged with game, channel, world and actor values from stored report
     * preferences, then reports through CallbackManager. It reports 0 when the server code is 200;
     * any other server code goes out with a fixed failure message.
     */
    private void uploadImage(String filePath) {
        try {
            android.util.Log.e(" uploadImage", filePath);
            if (!NetWorkHelper.getNetworkStatus()) {
                return;
            }
            HttpHelper.uploadImage(ReportSpUtils.getGameId(),
                    ReportSpUtils.getChannelId(),
                    ReportSpUtils.getWorld(),
                    ReportSpUtils.getActorId(),
                    ReportSpUtils.getActorName(),
                    filePath, new InnerCallback<UploadEntity>() {
                        @Override
                        public void onSuccess(UploadEntity entity, String message) {
                            android.util.Log.e("upload onSuccess", message);
                            ObjectPoolController.getViewManager().dismissLoading();
                            if (entity != null) {
                                if (entity.getCode() == 200) {
                                    CallbackManager.getInstance().onUpLoadImageResult(0, message, entity.getResult());
                                } else {
                                    CallbackManager.getInstance().onUpLoadImageResult(entity.getCode(), "图片上传失败", entity.getResult());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            android.util.Log.e("upload onFailure", message);
                            CallbackManager.getInstance().onUpLoadImageResult(code, message, null);
                            ObjectPoolController.getViewManager().dismissLoading();
                        }
                    });


        } catch (Exception e) {
            e.getStackTrace();
            // A setup exception is reported as code -1; String.valueOf turns a null message into
            // "null".
            CallbackManager.getInstance().onUpLoadImageResult(-1, String.valueOf(e.getMessage()), null);
            ObjectPoolController.getViewManager().dismissLoading();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only 1024, the code used by requestPermissionsInternal, is handled; other codes are
            // ignored.
            case 1024:
                handleRequestPermissionsResults(permissions, grantResults);
                break;
            default:
                break;

        }

    }

    @Override
    public void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        mPermissionCallback = callback;
        List<String> needRequestPermissions = new ArrayList<>();
        Activity activity = Q1Sdk.sharedInstance().getActivity();

        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                needRequestPermissions.add(permission);
            }
        }
        // When everything is already held, the callback is called directly with null rather than a
        // list, so callback must not be null here.
        if (needRequestPermissions.size() == 0) {
            callback.onPermissionGranted(null);
            return;
        }
        String[] permissionList =
                needRequestPermissions.toArray(new String[needRequestPermissions.size()]);
        requestPermissionsInternal(activity, permissionList);
    }


    /**
     * If any entry is the notification-policy permission, only the settings screen is opened and
     * none of the other permissions are requested in this call; onActivityResult treats returns
     * carrying REQUEST_CODE_NOTIFICATION as coming from that screen.
     */
    public void requestPermissionsInternal(Activity context, String[] permissions) {
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
                NotificationUtils.goToSetNotification(context);
                return;
            }
        }
        // This code must match the case in onRequestPermissionsResult, or results are dropped.
        ActivityCompat.requestPermissions(context,
                permissions,
                1024);
    }
}
