/*
 * Abstract base for Robolectric tests of the whole app. Before each test it starts a local
 * SpeedTestServer on a free port, points the server-list host and the connection probe at this
 * machine, clears ad state and starts offline; after each test it stops the server. Subclasses
 * open MainActivity through startOnMainScreen, drive it with click and touch, and read dialogs,
 * toasts and started intents. The app's background threads run in real time, while its main-thread
 * callbacks run only when the looper is idled, so waitFor alternates between the two.
 */
package com.torviren.testspeed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.singletonads.AdStandIn;
import com.torviren.testspeed.NewFragment.MainFragment;
import com.torviren.testspeed.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import speedserver.SpeedTestServer;

/**
 * Runs the app from MainActivity under Robolectric, its settings pointed at this machine: the
 * speed-test server from stubs/ and, offline, a closed port for the connection probe.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SpeedTestServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick any free port.
        server = new SpeedTestServer(0);
        AppConstant.CHECK_HOST = "127.0.0.1";
        AppConstant.SERVER_LIST_HOST = server.getBaseUrl();
        // These static fields outlive a test, so each test resets them before the app starts.
        AdStandIn.loadedUnits.clear();
        MainActivity.isShowAds = false;
        // Offline is the default; a test calls online(true) to make the probe succeed.
        online(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void online(boolean online) throws IOException {
        if (online) {
            // The server's own listening port accepts the probe's TCP connection.
            AppConstant.CHECK_PORT = server.getPort();
        } else {
            // A port that is bound and then closed at once refuses connections, so the probe
            // reports the connection as down.
            try (ServerSocket closed = new ServerSocket(0)) {
                AppConstant.CHECK_PORT = closed.getLocalPort();
            }
        }
    }

    protected MainActivity startOnMainScreen() {
        return startOnMainScreen(Robolectric.buildActivity(MainActivity.class));
    }

    protected MainActivity startOnMainScreen(ActivityController<MainActivity> controller) {
        // setup drives the activity through create, start and resume, then makes it visible.
        MainActivity activity = controller.setup().get();
        // MainFragment may appear only after background work, so this waits until it is attached
        // and has a view.
        waitFor(() -> mainFragment(activity) != null && mainFragment(activity).getView() != null);
        return activity;
    }

    protected static MainFragment mainFragment(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_contain);
        // Returns null while the container holds another fragment or none.
        return fragment instanceof MainFragment ? (MainFragment) fragment : null;
    }

    /**
     * Runs the main looper, its clock kept near the real one, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Allows about 3000 rounds of 10 ms looper time plus 10 ms of real sleep, roughly 30 s or
        // more, before failing. The sleep lets background threads advance, and the idle delivers
        // what they posted.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 3000) {
                fail("timed out");
            }
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs work the click posted, such as fragment transactions, before the caller checks the
        // result.
        idle(10);
    }

    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // (1, 1) lies inside any view at least 2 px wide and high, so a down followed by an up
        // there counts as a click inside it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        idle(10);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static Intent nextStarted(FragmentActivity activity) {
        // Removes and returns the oldest started intent not yet taken, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A mail app that answers mailto: links, for MyDialog.sendEmailMoree.
     */
    protected static void installMailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
    }
}
