/*
 * Checks the game page's resource interception by calling the WebViewClient's
 * shouldInterceptRequest directly with hand-built requests. The source of each answer is read from
 * its body and from StandInServer's request log: a bundled file causes no download, and a cache
 * miss returns null while one download fills the cache. The second test starts WebViewGame on a
 * URL with no path and checks that the URL is loaded unchanged.
 */
package demo.xkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import demo.MainActivity;
import demo.MainActivityTest;
import server.GameEndpoints;
import server.StandInServer;

/** The game's resource cache: bundled assets/cache first, then the disk cache, filled by a download on a miss. */
@RunWith(RobolectricTestRunner.class)
public class WebViewGameTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * A fixed GET request for the given URL, with no headers, no gesture and no redirect, and not
     * for the main frame.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Reads the stream one byte at a time until -1 and decodes the whole as UTF-8.
     */
    private static String body(WebResourceResponse response) throws Exception {
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void servesBundledThenCachedThenDownloads() throws Exception {
        WebView webView = MainActivityTest.game(MainActivityTest.start(null));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Cleared after the page has loaded, so the counts below include only the requests
        // intercepted in this test.
        StandInServer.clear();

        WebResourceResponse bundled = client.shouldInterceptRequest(webView, request("http://localhost:8800/game/release/code/boot.js"));
        assertEquals("application/octet-stream", bundled.getMimeType());
        assertEquals("window.gameBoot = {bundled: true};", body(bundled).split("\n")[1]);

        String url = "http://localhost:8800/game/release/res/hero.json?v=2";
        // A miss returns null, so the WebView loads the file itself, and one download fills the
        // cache.
        assertNull(client.shouldInterceptRequest(webView, request(url)));
        // "?v=21" differs from "?v=2", yet this request is served from the cache, and the server
        // saw hero.json only once.
        WebResourceResponse cached = client.shouldInterceptRequest(webView, request(url + "1"));
        assertEquals("application/json", cached.getMimeType());
        assertEquals("utf-8", cached.getEncoding());
        assertEquals("{\"path\":\"/game/release/res/hero.json\"}", body(cached));
        assertEquals(0, StandInServer.received("/boot.js").size());
        assertEquals(1, StandInServer.received("/hero.json").size());

        // a download that breaks off leaves nothing cached: the next request downloads again
        String broken = "http://localhost:8800/game/release/res/hero.png";
        GameEndpoints.BROKEN.add("/hero.png");
        // The broken download returns null like any miss.
        assertNull(client.shouldInterceptRequest(webView, request(broken)));
        GameEndpoints.BROKEN.clear();
        // Still null after the break, so the broken download left nothing cached and this request
        // downloads again; only the third request is served from the cache.
        assertNull(client.shouldInterceptRequest(webView, request(broken)));
        assertEquals("/game/release/res/hero.png", body(client.shouldInterceptRequest(webView, request(broken))));
    }

    @Test
    public void startsAGameUrlWithoutAPath() throws Exception {
        MainActivity activity = MainActivityTest.start(null);
        MainActivityTest.game(activity);
        // The URL has no path before its query, and the third argument is empty.
        new WebViewGame().start(activity, "http://localhost:8800?platformType=android", "");
        // Read again from the content view, because start may have put a new WebView there.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8800?platformType=android", shadowOf(webView).getLastLoadedUrl());
    }
}
