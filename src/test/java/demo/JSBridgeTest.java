/*
 * Plays H5 against the game page. It launches MainActivity through GameScreen and takes the
 * JSBridge registered on the game WebView as "kairong5". It then calls the bridge's methods the
 * way page script would. The results are checked in three places: the records MiCommplatform
 * keeps, the requests StandInServer receives, and the "javascript:java2Js(...)" urls that
 * RecordingWebView collects. The next method reads those urls in order and uses the field seen as
 * its cursor.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.kr.bbjl.pg.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import demo.xkl.VideoActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameScreen.RecordingWebView.class)
public class JSBridgeTest {
    private static final String ROLE = "{\"dataType\":2,\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"1\","
            + "\"serverID\":3,\"serverName\":\"s3\",\"vip\":\"0\"}";
    private static final String ORDER = "{\"orderID\":\"o1\",\"price\":6,\"productName\":\"gold\",\"extension\":\"\"}";
    /**
     * The list is static and outlives tests, so the test clears it before launch; seen indexes the
     * next url not yet read.
     */
    private final List<String> h5 = GameScreen.RecordingWebView.URLS;
    private int seen;

    /** Each kairong5 call reaches the channel through U8Sdk and the U8 plug-ins; results come back via java2Js. */
    @Test
    public void h5CallsReachChannelAndResultsComeBack() throws Exception {
        h5.clear();
        StandInServer.clear();
        MainActivity activity = GameScreen.launch();
        JSBridge bridge = (JSBridge) shadowOf(MainActivityTest.game(activity)).getJavascriptInterface("kairong5");
        MiCommplatform channel = MiCommplatform.getInstance();

        bridge.login();
        // Each login sends a login message with the account and then a result with code 4.
        assertEquals("100001", next("login").getJSONObject("data").getString("accountid"));
        assertEquals(4, next("result").getIntValue("code"));
        bridge.switchAccount();
        // Switching account gives a different id, 100002, from the first login's 100001.
        assertEquals("100002", next("login").getJSONObject("data").getString("accountid"));
        assertEquals(4, next("result").getIntValue("code"));

        bridge.submitExtraData(ROLE);
        assertTrue(channel.roles().get(0).toString().contains("roleId=r1"));
        channel.setPaid(true);
        bridge.pay(ORDER);
        assertEquals("o1", channel.orders().get(0).getCpOrderId());
        // A paid order comes back as a result with code 10, and the channel receives the cp order
        // id "o1".
        assertEquals(10, next("result").getIntValue("code"));

        // After logout the channel has no account, so the pay server gets an empty uid.
        bridge.logout();
        bridge.pay(ORDER);
        // The confirm is sent from an HTTP thread, so the test waits for the second confirm while
        // GameScreen runs the loopers and services.
        GameScreen.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.received("/agent/pay/confirm").size() == 2;
            }
        });
        assertTrue(StandInServer.received("/agent/pay/confirm").get(1).body.endsWith("uid="));

        bridge.hideSplash();
        assertFalse(MainActivity.mSplashDialog.isShowing());
        bridge.playVideo("intro");
        Intent video = shadowOf(activity).getNextStartedActivity();
        // The intent MainActivity started builds VideoActivity; clicking its skip button sends
        // videoClose with the name that was asked for.
        Robolectric.buildActivity(VideoActivity.class, video).setup().get().findViewById(R.id.video_skip1).performClick();
        assertEquals("intro", next("videoClose").getString("videoName"));
    }

    /** Waits for the next java2Js message to H5 and checks its type. */
    private JSONObject next(String type) throws Exception {
        GameScreen.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (; seen < h5.size(); seen++) {
                    if (h5.get(seen).startsWith("javascript:java2Js(")) {
                        return true;
                    }
                }
                return false;
            }
        });
        String url = h5.get(seen++);
        // Strips the prefix and the final ")"; for example, "javascript:java2Js({...})" becomes
        // "{...}", which is then parsed.
        JSONObject message = JSONObject.parseObject(url.substring("javascript:java2Js(".length(), url.length() - 1));
        assertEquals(type, message.getString("type"));
        return message;
    }
}
