package demo.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.Q1Tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import demo.GameScreen;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProgressUploadUtilsTest {

    /** The game screen's load progress (LoadReport) goes through the q1 SDK to the role log endpoint. */
    @Test
    public void gameScreenProgressReachesReportServer() throws Exception {
        // a fresh SDK, as on a new app's first game screen, where the privacy agreement is reported
        Q1Tests.reset();
        GameScreen.launch();
        final Map<String, String> progress = new HashMap<>();
        GameScreen.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every poll re-reads all logs received; a later log with the same Action
                // overwrites the earlier value.
                for (StandInServer.Request log : StandInServer.received("AppLog/AddAppLoginLog")) {
                    JSONObject body = JSONObject.parseObject(log.body);
                    progress.put(body.getString("Action"), JSONObject.parseObject(body.getString("ExtInfo")).getString("v"));
                }
                // Only progress_onConfigLoad is waited for. progress_onAgreePriCallback must
                // already have arrived by then for the first assert to pass.
                return progress.containsKey("progress_onConfigLoad");
            }
        });
        assertEquals("2", progress.get("progress_onAgreePriCallback"));
        assertEquals("3", progress.get("progress_onConfigLoad"));
    }
}
