package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Test helper: the game screen against the stand-in server, and waiting on the app's threads and services. */
public class GameScreen {

    /** MainActivity once it has loaded the H5 config and opened the game page. */
    public static MainActivity launch() throws Exception {
        StandInServer.start();
        // Starts the activity, then waits until the game page is open.
        MainActivity activity = MainActivityTest.start(null);
        MainActivityTest.game(activity);
        return activity;
    }

    /**
     * Runs the main looper and the services the app starts, and lets the HTTP threads work, until the
     * condition holds (fails after 20 s).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 100 ms, about 20 s. The condition is checked first, so a met condition
        // costs no wait.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Each started service is built from the class named in its intent, then run once.
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            Thread.sleep(100);
        }
        // Checked once more after the last round, before failing.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Keeps every url a WebView loads, e.g. the "javascript:java2Js(..)" messages to H5. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public static final List<String> URLS = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The shadow keeps its own handling; the url is recorded as well.
            super.loadUrl(url);
            URLS.add(url);
        }
    }
}
