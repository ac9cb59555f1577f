/*
 * Starts MainActivity twice against the same server and checks the update dialog. The first time
 * GameEndpoints.latestApkVersion is 1, the same as the default config's apkVersion, and no dialog
 * may show. The second time it is 2, and exactly one dialog titled with the new version must show.
 * tearDown sets the version back to 1 for the tests that follow.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.GameEndpoints;
import server.StandInServer;

/** The upgrade check from apkUpdateConfig: a download is offered only for a newer version code. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        GameEndpoints.latestApkVersion = 1;
    }

    /**
     * ShadowDialog keeps every dialog shown so far, including those of earlier activities, so only
     * AlertDialogs still showing are counted.
     */
    private static List<String> offers() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
            }
        }
        return titles;
    }

    @Test
    public void offeredOnlyForANewerVersion() throws Exception {
        // Clears the request log so received() below sees only this launch's fetch of the update
        // file.
        StandInServer.clear();
        MainActivityTest.start(null);
        MainActivityTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StandInServer.received("/update_101.json").isEmpty();
            }
        });
        // No dialog is the expected outcome, so there is nothing to wait for; the pause and idle
        // give the fetched answer time to post a dialog before its absence is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offers().toString(), offers().isEmpty());

        GameEndpoints.latestApkVersion = 2;
        MainActivityTest.start(null);
        MainActivityTest.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !offers().isEmpty();
            }
        });
        // A one-element list: the dialog's title text for the newer version.
        assertEquals("[小精灵 1.2]", offers().toString());
    }
}
