import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import server.StandInServer;

/**
 * Starts the app on this machine, Robolectric being its host: mvn -q test -Dtest=StartApp
 * (left out of the default test run). It does the host's part only: starts the stand-in servers,
 * lets Robolectric create the Application named in the manifest, launches the launcher activity,
 * follows the activities and services the app starts, idles the loopers, and writes a PNG of each
 * screen it reaches under target/screens/. It presses none of the user's buttons and calls none of
 * the game's JavaScript, so each launch ends at the first screen that waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** How long each screen is given to load (its HTTP requests, timers) before its picture. */
    private static final long SETTLE_MS = 4000;
    private final File screens = new File("target/screens");
    private int screen;

    @BeforeClass
    public static void startServers() throws Exception {
        // Before the Application exists, since it may talk to the servers while it starts.
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("StartApp: application " + app.getClass().getName());
        screens.mkdirs();
        // A new player: the launcher's privacy screen waits for the user to agree.
        launch(app, "new");
        // A returning player agreed on an earlier run: the launcher keeps that consent in its
        // preferences ("asdk": isFirstRun=false) and the SDK its own ("q1_common_sp":
        // q1_channel_pri_policy=false), so this launch goes on to the game.
        app.getSharedPreferences("asdk", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        app.getSharedPreferences("q1_common_sp", Context.MODE_PRIVATE).edit().putBoolean("q1_channel_pri_policy", false).commit();
        launch(app, "returning");
    }

    private void launch(Application app, String player) throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        // Drops activities queued by the previous launch, so this loop follows only this launch's
        // chain.
        shadowApp.clearNextStartedActivities();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        while (next != null) {
            System.out.println("StartApp: start " + next);
            // Only explicit intents can be followed: the activity class is loaded by the
            // component's name.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            if (previous != null) {
                // The screen being left is paused and stopped only once the next one is set up.
                leave(previous);
            }
            previous = controller;
            settle(shadowApp);
            // An activity that finished itself while starting or settling passes straight on and
            // gets no picture.
            if (!controller.get().isFinishing()) {
                shot(controller.get(), player);
            }
            // Null once the app starts no further activity, which ends the launch; a screen
            // waiting for the user starts none.
            next = shadowApp.getNextStartedActivity();
        }
    }

    /** The app moved on: the screen it left is stopped, and destroyed if it finished itself. */
    private static void leave(ActivityController<? extends Activity> controller) {
        controller.pause().stop();
        if (controller.get().isFinishing()) {
            controller.destroy();
        }
    }

    /** Runs the main looper, in step with the clock, and starts the services the app asks for. */
    private static void settle(ShadowApplication shadowApp) throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MS;
        // Stops early once an activity start is queued; peek leaves it in the queue for
        // getNextStartedActivity in launch.
        while (System.currentTimeMillis() < end && shadowApp.peekNextStartedActivity() == null) {
            // Each round moves the looper's clock 100 ms and sleeps 100 ms of real time, so posted
            // timers and replies from worker threads keep pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                System.out.println("StartApp: service " + service);
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // No flags, start id 1.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            Thread.sleep(100);
        }
        // Runs whatever is already due once more, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("StartApp: toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The activity's window with the dialogs it shows drawn over it, as target/screens/NN-player-Activity.png. */
    private void shot(Activity activity, String player) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black underneath, so transparent parts of the window come out black in the PNG.
        canvas.drawColor(Color.BLACK);
        draw(root, canvas, width, height);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs of other activities are skipped; a dialog's context may wrap its activity,
            // hence owner().
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
                if ((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // A half-black scrim (alpha 128 of 255) over what is already drawn, as a
                    // dimming dialog darkens the screen behind it.
                    canvas.drawColor(Color.argb(128, 0, 0, 0));
                }
                draw(dialog.getWindow().getDecorView(), canvas, width, height);
            }
        }
        // The count runs across both launches, so names sort in the order taken, e.g.
        // "03-returning-MainActivity.png".
        File file = new File(screens, String.format("%02d-%s-%s.png", ++screen, player, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: screen " + file);
    }

    /** Draws a window's view centred on the screen, laying it out first if the host has not. */
    private static void draw(View view, Canvas canvas, int width, int height) {
        // A window the host never laid out has size 0; measuring AT_MOST the screen keeps it no
        // bigger than the screen.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int save = canvas.save();
        // E.g. a 600×400 px dialog on the 720×1280 px screen (360×640 dp at xhdpi) is drawn from
        // (60, 440).
        canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        view.draw(canvas);
        // Undoes the translate, so the next window is placed from the origin again.
        canvas.restoreToCount(save);
    }

    private static Activity owner(Context context) {
        // Unwraps until an Activity or a context that wraps nothing; null if no Activity is found.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
