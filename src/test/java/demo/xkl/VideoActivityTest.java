/*
 * Tests VideoActivity started for the video "intro", with MainActivity.platSdk swapped for a proxy
 * that records every onVideoClose call. Each recorded entry is the video name, prefixed with a
 * marker when the call did not come on the main looper, so the list checks both what closed and on
 * which thread. The tests cover a skip click, the 12-second timeout, and the surface being
 * destroyed and created again. tearDown puts the original platSdk back because the field is
 * static.
 */
package demo.xkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.kr.bbjl.pg.R;
import com.sdk.base.IPlatformSDKInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import demo.MainActivity;

/** The video screen closes on skip or after 12 seconds and tells the platform which video closed. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * A copy-on-write list, because the proxy may add to it from another thread while the test
     * thread reads its size.
     */
    private final List<String> closed = new CopyOnWriteArrayList<>();
    private IPlatformSDKInterface platSdk;

    @Before
    public void setUp() {
        // Kept so tearDown can restore it; the field is static and shared with every other test
        // class.
        platSdk = MainActivity.platSdk;
        MainActivity.platSdk = (IPlatformSDKInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPlatformSDKInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Only onVideoClose is recorded; every other call returns null. The marker
                        // makes an equality check against plain "intro" fail whenever the close is
                        // reported off the UI thread.
                        if (method.getName().equals("onVideoClose")) {
                            closed.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off the UI thread: ") + args[0]);
                        }
                        return null;
                    }
                });
    }

    @After
    public void tearDown() {
        MainActivity.platSdk = platSdk;
    }

    private VideoActivity start() {
        // The videoname extra is the value that later reaches onVideoClose.
        return Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("videoname", "intro")).setup().get();
    }

    @Test
    public void skipClosesTheVideo() {
        VideoActivity activity = start();
        activity.findViewById(R.id.video_skip1).performClick();
        assertTrue(activity.isFinishing());
        // The static That reference must be cleared once the activity closes.
        assertNull(VideoActivity.That);
        assertEquals(Collections.singletonList("intro"), closed);
    }

    @Test
    public void closesItselfAfter12SecondsOnTheUiThread() throws Exception {
        // a video skipped just before does not close this one early
        start().findViewById(R.id.video_skip1).performClick();
        // The first video's 12-second timer started 2 s earlier, so if a skip left it running it
        // would close the next video after about 10 s, and the check below would fail.
        Thread.sleep(2000);
        long started = System.currentTimeMillis();
        VideoActivity activity = start();
        assertFalse(activity.isFinishing());
        // Up to 300 rounds of 50 ms, about 15 s; it stops once the second close, this activity's
        // own, is recorded.
        for (int i = 0; i < 300 && closed.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measured from just before this activity started, so a close at about 10 s from the stale
        // timer would fail here.
        assertTrue(System.currentTimeMillis() - started >= 12000);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("intro", "intro"), closed);
    }

    @Test
    public void surfaceBackFromTheBackgroundReleasesTheOldPlayer() throws Exception {
        // ShadowMediaPlayer must have media info registered for a data source before it can
        // prepare it; here that is 12000 ms of media with a preparation delay of 0.
        String video = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.video;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        VideoActivity activity = start();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.video_view1)).getHolder();
        // The surface callbacks are called directly, standing for the app going to the background
        // and coming back.
        activity.surfaceCreated(holder);
        MediaPlayer first = player(activity);
        activity.surfaceDestroyed(holder);
        activity.surfaceCreated(holder);
        // The first player must be released (END), and the one made for the new surface must be
        // playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(activity)).getState());
        // Skipping finishes the activity instead of leaving its 12-second close pending after the
        // test.
        activity.findViewById(R.id.video_skip1).performClick();
    }

    /**
     * Reads the private mPlayer field by reflection; each call returns whichever player the
     * activity holds at that moment.
     */
    private static MediaPlayer player(VideoActivity activity) throws Exception {
        Field field = VideoActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }
}
