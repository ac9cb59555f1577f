/*
 * Exercises the Q1PlatformSDK facade after init. It covers the age badge popup, web pages and
 * external links, the camera permission flow, the image upload dialog, simulator detection, config
 * values, real-name status, report ids and the AES helper. The test extends Q1Tests.
 * Q1Tests.initGame supplies the game activity, and CALLBACKS records the game callbacks in order,
 * starting with "agree true". Most tests call initAndConsent first and wait for that callback
 * before using the facade. setUp puts values into Q1Endpoints.CONFIG before any init, so the
 * setting the SDK fetches already carries them. Pages the SDK opens are read back from the shadow
 * of the current activity.
 */
package com.q1.sdk;

import static com.q1.sdk.Q1Tests.CALLBACKS;
import static com.q1.sdk.Q1Tests.awaitLog;
import static com.q1.sdk.Q1Tests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.Q1AESHelper;
import com.q1.sdk.ui.ChannelPrivacyPolicyDialog;
import com.q1.sdk.ui.ImageDialog;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.webview.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Q1Endpoints;
import server.StandInServer;

/** The SDK facade: age badge, web pages, permissions, image upload, channel ids, simulator, user and config values. */
@RunWith(RobolectricTestRunner.class)
public class Q1FacadeTest extends Q1Tests {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // With isPrivacyPolicy at 0, init reaches "agree true" without any dialog click;
        // initAndConsent only waits for it.
        Q1Endpoints.CONFIG.put("isPrivacyPolicy", 0);
        Q1Endpoints.CONFIG.put("company", "Example Games");
        Q1Endpoints.CONFIG.put("ageAppropriate", 2);
        // The age badge must open exactly this URL, and both badge clicks below are checked
        // against it.
        Q1Endpoints.CONFIG.put("ageAppropriateUrl", "http://localhost:8800/age.html");
    }

    private void initAndConsent() throws Exception {
        activity = Q1Tests.initGame();
        // Every other callback, such as the upload lines, comes after this one at index 0.
        waitFor(() -> CALLBACKS.contains("agree true"));
    }

    private String nextWebUrl() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // Each call uses up one started activity, so calls must follow the order in which pages
        // were opened; the page is also checked to be WebActivity.
        return next.getStringExtra(WebActivity.EXTRA_URL);
    }

    @Test
    public void ageBadgeShowsOpensItsPageAndCloses() throws Exception {
        initAndConsent();
        Q1PlatformSDK.showAgeUi();
        // Idling lets showAgeUi's UI work run before the popup is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PopUtils.agePopupWindow.isShowing());
        PopUtils.agePopupWindow.getContentView().findViewById(R.id.iv_q1_fzp).performClick();
        assertEquals("http://localhost:8800/age.html", nextWebUrl());
        Q1PlatformSDK.closeAgeUi();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PopUtils.agePopupWindow.isShowing());

        // shown again from the game's next activity, the badge is that activity's and opens its page
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After setActivity, the badge's content view is built from the new activity, as
        // assertSame shows, and its click opens the page from there.
        Q1PlatformSDK.setActivity(activity);
        Q1PlatformSDK.showAgeUi();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, PopUtils.agePopupWindow.getContentView().getContext());
        PopUtils.agePopupWindow.getContentView().findViewById(R.id.iv_q1_fzp).performClick();
        assertEquals("http://localhost:8800/age.html", nextWebUrl());
    }

    @Test
    public void privacyPageAndLinksOpenWebPages() throws Exception {
        initAndConsent();
        Q1PlatformSDK.showPrivacyPolicyView();
        assertEquals("http://localhost:8800/privacy.html", nextWebUrl());
        // openLink with true opens the URL in WebActivity; with false it starts an ACTION_VIEW
        // intent with the URL as data.
        Q1PlatformSDK.openLink("http://localhost:8800/news", true);
        assertEquals("http://localhost:8800/news", nextWebUrl());
        Q1PlatformSDK.openLink("http://localhost:8800/shop", false);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8800/shop", view.getDataString());
    }

    @Test
    public void permissionRequestGrantedAndDenied() throws Exception {
        initAndConsent();
        List<String> results = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionGranted(String permission) {
                results.add("granted " + permission);
            }

            @Override
            public void onPermissionDenied(String permission) {
                results.add("denied " + permission);
            }

            @Override
            public void onPermissionDeniedPermanently(String permission) {
                results.add("permanently " + permission);
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        // Four rounds give four callbacks in order. A granted result gives granted. A denial with
        // a rationale gives denied, and a denial without one gives permanently. A permission that
        // is already held gives granted with no result call at all.
        Q1PlatformSDK.requestCameraPermissionIfNeed(callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The SDK requests with code 1024, so each result is fed back with that same code.
        assertEquals(1024, request.requestCode);
        Q1PlatformSDK.onRequestPermissionsResult(1024, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // A rationale of true makes the following denial a plain one; the false set below makes
        // the next denial count as permanent.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Q1PlatformSDK.requestCameraPermissionIfNeed(callback);
        Q1PlatformSDK.onRequestPermissionsResult(1024, camera, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        Q1PlatformSDK.requestCameraPermissionIfNeed(callback);
        Q1PlatformSDK.onRequestPermissionsResult(1024, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // Once the permission is held, requestCameraPermissionIfNeed reports granted straight
        // away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Q1PlatformSDK.requestCameraPermissionIfNeed(callback);
        assertEquals(List.of("granted " + camera[0], "denied " + camera[0], "permanently " + camera[0],
                "granted " + camera[0]), results);
    }

    private ImageDialog imageDialog() throws Exception {
        // "1001" goes out as the gameId form field, and "4242" shows up in the returned image URL.
        Q1PlatformSDK.uploadImage("1001", "2001", "7", "4242", "hero", 1024);
        // Also requires isShowing, because an earlier dismissed ImageDialog can still be the
        // latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog && ShadowDialog.getLatestDialog().isShowing());
        return (ImageDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void imageDialogCancelsOrUploadsTheChosenImage() throws Exception {
        initAndConsent();
        imageDialog().findViewById(ResUtils.getId("tv_cancel")).performClick();
        // Index 0 is "agree true"; cancelling adds one upload callback with code 5 and no URL.
        assertEquals(List.of("upload 5 null"), CALLBACKS.subList(1, CALLBACKS.size()));

        // Storage is granted first, and the album button then starts the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        imageDialog().findViewById(ResUtils.getId("tv_album")).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The file holds the first four bytes of a PNG signature; its name, shot.png,
            // reappears in the URL the upload returns.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picker's answer is forwarded through the facade with the file URI as data, under the
        // request code the SDK chose.
        Q1PlatformSDK.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Three entries: agree, the cancelled upload, and this upload.
        waitFor(() -> CALLBACKS.size() == 3);
        assertEquals("upload 0 http://localhost:8800/images/4242/shot.png", CALLBACKS.get(2));
        // In the multipart body a blank CRLF line separates the part header from its value, 1001.
        assertTrue(StandInServer.received("/bulletin/photo/upload").get(0).body.contains("name=\"gameId\"\r\n\r\n1001"));
    }

    @Test
    public void channelIdsUserAndConfigValues() throws Exception {
        initAndConsent();
        // With no emulator package installed, isSimulator is false.
        assertFalse(Q1PlatformSDK.isSimulator());
        assertEquals("Example Games", Q1PlatformSDK.getCompanyName());
        assertEquals("vip,guild", Q1PlatformSDK.getExtParams());
        // getIdAuth follows the saved user's real-name status: 0 before, and 1 once a user with
        // status 1 is saved.
        assertEquals(0, Q1PlatformSDK.getIdAuth());
        UserInfo user = new UserInfo();
        user.setReadNameStatus(1);
        ObjectPoolController.getUserService().saveUserInfo(user);
        assertEquals(1, Q1PlatformSDK.getIdAuth());

        Q1PlatformSDK.setRadidAndRsid("radid9", "rsid9");
        // "patch=2;" ends up in the report's ExtInfo as the key patch with the value "2".
        Q1PlatformSDK.trackUpdateBegin("patch=2;");
        // The ids set just above appear as RADID and RSID in the updateBegin report.
        JSONObject log = awaitLog("AddAppStartLog", "updateBegin");
        assertEquals("radid9", log.getString("RADID"));
        assertEquals("rsid9", log.getString("RSID"));
        assertEquals("2", new JSONObject(log.getString("ExtInfo")).getString("patch"));

        // the pay report rules come encrypted and zero-padded; decrypted, they are the text sent
        String rules = "[{\"rules\":\"[{}]\"}]";
        // A round trip through encrypt and desEncrypt returns the text unchanged, so the padding
        // is removed on decrypt.
        assertEquals(rules, Q1AESHelper.desEncrypt(Q1AESHelper.encrypt(rules)));
    }

    @Test
    public void requiredRealNameKeepsAnUnverifiedUserFromTheWelcome() throws Exception {
        // Set before init, so the setting the SDK fetches requires real name.
        Q1Endpoints.CONFIG.put("realName", 1);
        initAndConsent();
        UserInfo user = new UserInfo();
        user.setUserName("hero");
        ObjectPoolController.getUserService().saveUserInfo(user);
        ObjectPoolController.getViewManager().showChannelPrivacyPolicy(null);
        ChannelPrivacyPolicyDialog dialog = (ChannelPrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        // the welcome closes the SDK's dialogs; the real-name check does not
        ObjectPoolController.getViewManager().showAuthenticationHint();
        // With no real-name status saved, showAuthenticationHint leaves the privacy dialog open.
        assertTrue(dialog.isShowing());
        user.setReadNameStatus(1);
        ObjectPoolController.getUserService().saveUserInfo(user);
        ObjectPoolController.getViewManager().showAuthenticationHint();
        // Once status 1 is saved, the same call closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emulatorPackageMarksASimulator() throws Exception {
        PackageInfo emulator = new PackageInfo();
        // Installed before init, a package with this name makes isSimulator return true.
        emulator.packageName = "com.bluestacks.home";
        shadowOf(app.getPackageManager()).installPackage(emulator);
        initAndConsent();
        assertTrue(Q1PlatformSDK.isSimulator());
        Q1PlatformSDK.trackUpdateEnd("patch=2;");
        // The updateEnd report carries the simulator flag inside its ExtInfo JSON.
        assertTrue(new JSONObject(awaitLog("AddAppStartLog", "updateEnd").getString("ExtInfo")).getBoolean("isSimulator"));
    }
}
