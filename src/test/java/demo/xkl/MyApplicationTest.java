package demo.xkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.q1.sdk.constant.ActionConstants;
import com.sdk.u8.U8Sdk;
import com.u8.sdk.U8Application;
import com.u8.sdk.U8SDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import demo.GameScreen;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** Before the Application is made: once the q1 SDK runs, the ad managers report while it starts. */
    @BeforeClass
    public static void clearServer() throws Exception {
        StandInServer.start();
        // Drops requests from earlier test classes, so only init reports from this run are
        // counted.
        StandInServer.clear();
    }

    /**
     * U8Application -> channel application -> U8SDK -> this listener, which sets the platform and
     * starts the ad managers; each reports its init outcome once the q1 SDK runs on the game screen.
     */
    @Test
    public void appStartReachesListenerAndAdManagersReportInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The asserts below check each link of the chain: the Application type, the agent context,
        // U8SDK's application and the platform the listener set.
        assertTrue(app instanceof U8Application);
        assertSame(app, com.belrania.agent.sdk.MyApplication.context);
        assertSame(app, U8SDK.getInstance().getApplication());
        assertSame(U8Sdk.instance, MyApplication.platSdk);

        GameScreen.launch();
        final Set<String> reported = new HashSet<>();
        GameScreen.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All logs are re-read on every poll, so the set starts empty each time; being a
                // set, repeated reports from one manager count once.
                reported.clear();
                for (StandInServer.Request log : StandInServer.received("AppLog/AddAppStartLog")) {
                    JSONObject body = JSONObject.parseObject(log.body);
                    // Only third-party init failures are counted; other start logs are ignored.
                    if (ActionConstants.Q1_THIRD_INIT_FAILED.equals(body.getString("action"))) {
                        reported.add(JSONObject.parseObject(body.getString("ExtInfo")).getString("thirdSdkName"));
                    }
                }
                // Done only when all five ad managers have reported.
                return reported.size() == 5;
            }
        });
        // The manifest configures none of the ad platforms, so all five report a failed init.
        assertEquals(new HashSet<>(java.util.Arrays.asList("toutiao", "gdt", "baidu", "kuaishou", "uc")), reported);
    }
}
