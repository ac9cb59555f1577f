package com.q1.sdk.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.q1.sdk.core.Q1Sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image for upload from the album (request code 1112) or the camera (1111); the
 * activity's result reaches PermissionManagerImpl, which turns the Uri into a file with getFile.
 */
public class ImageUtil {
    public static final int REQUEST_CODE_CAMERA = 1111;
    public static final int REQUEST_CODE_ALBUM = 1112;

    /**
     * From Android 10 on, a shared file's path cannot be read, so its content is copied instead.
     */
    public static final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Where the camera writes the last photo: a new row in the media store.
     */
    public static Uri imageUri;

    private static ImageUtil sInstance;

    private ImageUtil() {
    }

    public static synchronized ImageUtil getIntance() {
        if (sInstance == null) {
            sInstance = new ImageUtil();
        }
        return sInstance;
    }

    private static Context context() {
        return Q1Sdk.sharedInstance().getApplicationContext();
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Makes a media-store row for the photo (kept in imageUri) and lets the camera write into it.
     */
    public void openCamera(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "q1_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (imageUri == null) {
            Q1LogUtils.e("openCamera: no media store row for the photo");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * The local file path of an image Uri, or null when it cannot be had.
     * type 1 copies the content into the app's cache directory (works on every version);
     * type 2 reads the file path that the media store keeps for the Uri (before Android 10).
     * A file:// Uri is its own path.
     */
    public String getFile(Uri uri, int type) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (type == 2) {
            return queryPath(uri);
        }
        return copyToCache(uri);
    }

    private String queryPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Q1LogUtils.e("getFile query failed: " + e.getMessage());
        }
        return null;
    }

    private String copyToCache(Uri uri) {
        Context context = context();
        File dir = new File(context.getCacheDir(), "q1_image");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Q1LogUtils.e("getFile copy failed: " + e.getMessage());
            file.delete();
            return null;
        }
    }

    public static boolean hasCamera() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Whether a camera can be opened now (present, permitted and not held by another app).
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
