package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.u8.U8Sdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    /**
     * gameConfig.json says the channel handles exit (channelHasExit 1): the back key just closes the
     * screen. Otherwise it goes through the platform to the channel's exit box.
     */
    @Test
    public void backKeyClosesOrOpensChannelExitBox() throws Exception {
        MainActivity activity = GameScreen.launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, MiCommplatform.getInstance().exitRequests());

        U8Sdk.instance.setExitHandle(false);
        activity.onBackPressed();
        assertEquals(1, MiCommplatform.getInstance().exitRequests());
    }
}
