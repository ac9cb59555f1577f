package demo.xkl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kr.bbjl.pg.R;
import com.sdk.base.IPlatformSDKInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import demo.MainActivity;

/** The video screen closes on skip or after 12 seconds and tells the platform which video closed. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final List<String> closed = new CopyOnWriteArrayList<>();
    private IPlatformSDKInterface platSdk;

    @Before
    public void setUp() {
        platSdk = MainActivity.platSdk;
        MainActivity.platSdk = (IPlatformSDKInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPlatformSDKInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("onVideoClose")) {
                            closed.add((String) args[0]);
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
        return Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("videoname", "intro")).setup().get();
    }

    @Test
    public void skipClosesTheVideo() {
        VideoActivity activity = start();
        // the video it plays, by its fixed id
        assertEquals("video", activity.getResources().getResourceEntryName(2131492864));
        activity.findViewById(R.id.video_skip1).performClick();
        assertTrue(activity.isFinishing());
        assertNull(VideoActivity.That);
        assertEquals(Collections.singletonList("intro"), closed);
    }

    @Test
    public void closesItselfAfter12Seconds() throws Exception {
        long started = System.currentTimeMillis();
        VideoActivity activity = start();
        assertFalse(activity.isFinishing());
        for (int i = 0; i < 300 && closed.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(System.currentTimeMillis() - started >= 12000);
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("intro"), closed);
    }
}
