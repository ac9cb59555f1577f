/*
 * Stand-in for the android-upgrade library's UpgradeManager (com.itsnows.upgrade): a small working
 * replacement. checkForUpdates fetches the update file at the options' URL
 * ({"versionCode":2,"versionName":"1.1","url":"http://.../app.apk","description":"..."}), compares its
 * version code with the installed app's and, when it is newer, offers the download in a dialog.
 */
package com.itsnows.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.itsnows.upgrade.model.bean.UpgradeOptions;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpgradeManager(Context context) {
        this.context = context;
    }

    /**
     * @param autoCheck true for a check the user did not ask for: then nothing is shown unless an
     *                  update is found
     */
    public void checkForUpdates(final UpgradeOptions options, final boolean autoCheck) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject update = new JSONObject(new String(read(options.getUrl()), "UTF-8"));
                    final boolean newer = update.getInt("versionCode") > UpgradeUtil.getVersionCode(context);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (newer) {
                                offer(options, update);
                            } else if (!autoCheck) {
                                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "checkForUpdates " + options.getUrl() + ": " + e);
                }
            }
        }).start();
    }

    private void offer(final UpgradeOptions options, final JSONObject update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(options.getTitle() + " " + update.optString("versionName"))
                .setMessage(update.optString("description", options.getDescription()))
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(options, update.optString("url"));
                    }
                });
        if (options.getIcon() != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), options.getIcon()));
        }
        builder.show();
    }

    private void download(final UpgradeOptions options, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = options.getStorage();
                try {
                    byte[] apk = read(url);
                    if (options.getMd5() != null && !options.getMd5().equalsIgnoreCase(md5(apk))) {
                        throw new IllegalStateException("md5 mismatch");
                    }
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    out.write(apk);
                    out.close();
                    Log.i(TAG, "downloaded " + url + " to " + file);
                } catch (Exception e) {
                    file.delete();
                    Log.e(TAG, "download " + url + ": " + e);
                }
            }
        }).start();
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static String md5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        return String.format("%032x", new BigInteger(1, digest));
    }
}
