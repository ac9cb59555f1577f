/*
 * Robolectric tests that build MainActivity, optionally with a configFile extra, pump the main
 * looper until the game WebView exists, and then check the URL it loaded or the toast shown
 * instead. The static helpers start, waitFor and game are also used by the upgrade and WebView
 * cache tests. GameEndpoints holds static answers that a test may change, and tearDown puts them
 * back after each test.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kr.bbjl.pg.R;
import com.q1.sdk.utils.Q1Utils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.GameEndpoints;
import server.StandInServer;

/** The game screen: gameConfig.json, channel max version, H5 config, then the game page with its parameters. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once before any test of the class, because each test here loads configs over HTTP while
     * MainActivity starts.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // GameEndpoints fields are static, so a missing path or channel answer set by one test
        // would otherwise last into every later test, including tests in other classes.
        GameEndpoints.MISSING.clear();
        GameEndpoints.channelText = null;
    }

    /**
     * With a null file no extra is put, so the activity falls back to its default config. setup()
     * takes the activity through create, start and resume before returning it.
     */
    public static MainActivity start(String configFile) {
        Intent intent = new Intent();
        if (configFile != null) {
            intent.putExtra("configFile", configFile);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Polls at most 200 times, 50 ms apart, so about 10 seconds, and returns quietly on timeout,
     * leaving the next assertion to fail. Idling the main looper each round runs callbacks that
     * the background loads posted to the UI thread; without it they would never run.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for the activity's webview field, then reads the first child of the content view, so
     * it assumes the game WebView is placed there.
     */
    public static WebView game(final MainActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.webview != null;
            }
        });
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void loadsTheGameUrlWithItsParameters() throws Exception {
        MainActivity activity = start(null);
        // Default config traced through: channel 101, apkVersion 1 and resVersion 1, with pid and
        // sdkVersion taken from the SDK at run time.
        assertEquals("http://localhost:8800/game/release/index.html?platformType=android&lang=zh_CN&channelId=101"
                        + "&apkVersion=1&pid=" + MainActivity.platSdk.getPid() + "&updateGroup=release&sdkVersion="
                        + Q1Utils.getVersion() + "&resVersion=1",
                shadowOf(game(activity)).getLastLoadedUrl());
    }

    @Test
    public void apkNewerThanTheChannelsUsesTheGoConfig() throws Exception {
        // gameConfigGO.json: apkVersion 2, above the channel's max version 1
        String url = shadowOf(game(start("gameConfigGO.json"))).getLastLoadedUrl();
        // Only the text up to the first '&' is compared, which covers the go/ path and the first
        // parameter.
        assertEquals("http://localhost:8800/game/release/go/index.html?platformType=android", url.substring(0, url.indexOf('&')));
    }

    @Test
    public void channelConfigFailureFallsBackToTheApkVersion() throws Exception {
        // With the channel answer missing, the same apkVersion 2 config no longer gets the go/
        // path.
        GameEndpoints.MISSING.add("/channel/101.json");
        String url = shadowOf(game(start("gameConfigGO.json"))).getLastLoadedUrl();
        assertEquals("http://localhost:8800/game/release/index.html?platformType=android", url.substring(0, url.indexOf('&')));
        // an answer that is no version number falls back the same way
        GameEndpoints.MISSING.clear();
        // A body that parses as no number must give the same plain path as a missing file.
        GameEndpoints.channelText = "<html>busy</html>";
        url = shadowOf(game(start("gameConfigGO.json"))).getLastLoadedUrl();
        assertEquals("http://localhost:8800/game/release/index.html?platformType=android", url.substring(0, url.indexOf('&')));
    }

    @Test
    public void h5ConfigFailureShowsTheLoadError() throws Exception {
        GameEndpoints.MISSING.add("/config.json");
        final MainActivity activity = start(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast appears only after the asynchronous config fetch fails, so the test
                // waits for it before checking that no WebView was made.
                return ShadowToast.showedToast(activity.getString(R.string.mainConfigLoadError));
            }
        });
        assertEquals(activity.getString(R.string.mainConfigLoadError), ShadowToast.getTextOfLatestToast());
        assertNull(activity.webview);
    }
}
