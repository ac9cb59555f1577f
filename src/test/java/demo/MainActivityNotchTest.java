/*
 * Checks how MainActivity places its window on a display with a notch. Launched on a plain
 * display, the window keeps a height of MATCH_PARENT. Once the default display is given a cutout
 * 80 px deep at the top, a new launch must shrink the window by those 80 px and pin it to the
 * bottom. The CutoutInsets shadow lets the activity see the cutout: it asks the real ViewRootImpl
 * for its insets through the reflector and adds the display's cutout to them.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.ViewRootImpl;
import android.view.WindowInsets;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import server.StandInServer;

/** MainActivity.checkNotch: on a display with a cutout the game window sits below the notch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityNotchTest.CutoutInsets.class)
public class MainActivityNotchTest {

    @Test
    public void gameWindowLeavesOutTheNotch() throws Exception {
        StandInServer.start();
        MainActivity plain = MainActivityTest.start(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, plain.getWindow().getAttributes().height);

        // The notch spans x 400 to 680 and y 0 to 80, matching the top inset of 80.
        Rect notch = new Rect(400, 0, 680, 80);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, notch, null, null));
        MainActivity notched = MainActivityTest.start(null);
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics screen = new DisplayMetrics();
        // Real metrics give the full display height. For example, a height of 1920 leads to an
        // expected window height of 1840.
        ShadowDisplay.getDefaultDisplay().getRealMetrics(screen);
        WindowManager.LayoutParams lp = notched.getWindow().getAttributes();
        assertEquals(screen.heightPixels - 80, lp.height);
        assertEquals(Gravity.BOTTOM, lp.gravity);
    }

    /** Stands in for the device: hands the display's cutout to the window insets, as Android does. */
    @Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
    public static class CutoutInsets extends ShadowViewRootImpl {

        @Implementation
        protected WindowInsets getWindowInsets(boolean forceConstruct) {
            // @Direct calls the real ViewRootImpl method rather than this shadow, which would
            // otherwise call itself.
            WindowInsets insets = reflector(ViewRootImplReflector.class, realObject).getWindowInsets(forceConstruct);
            return new WindowInsets.Builder(insets).setDisplayCutout(getDisplay().getCutout()).build();
        }
    }

    /**
     * This gives the shadow a typed handle on the real getWindowInsets, bypassing the shadow.
     */
    @ForType(ViewRootImpl.class)
    interface ViewRootImplReflector {
        @Direct
        WindowInsets getWindowInsets(boolean forceConstruct);
    }
}
