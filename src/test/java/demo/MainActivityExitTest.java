package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    /**
     * gameConfig.json leaves exit to the platform (channelHasExit 0): the back key asks the channel for
     * its exit box, or shows the local confirm dialog when the channel has none.
     */
    @Test
    public void backKeyOpensTheChannelsExitBoxOrTheLocalDialog() throws Exception {
        MainActivity activity = GameScreen.launch();
        activity.onBackPressed();
        // Idling the main looper runs the tasks the back press posted, so the asserts see its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MiCommplatform.getInstance().exitRequests());
        // The channel's exit box handles the exit, so the activity itself stays open.
        assertFalse(activity.isFinishing());

        // With no exit box from the channel, the next back press falls back to the local confirm
        // dialog.
        MiCommplatform.getInstance().setExitBox(false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // The count is still 1, so showing the local dialog added no exit request.
        assertEquals(1, MiCommplatform.getInstance().exitRequests());
    }
}
