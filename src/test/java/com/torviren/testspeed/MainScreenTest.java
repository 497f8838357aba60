/*
 * Drives MainActivity through its splash, the ViewPager title, the back-press flow (rating dialog,
 * feedback mail, double back to exit), the gift button and BaseActivity's fragment calls. Network
 * state comes from online, or from wifi, which puts Robolectric NetworkInfo shadows into the
 * ConnectivityManager. Ad outcomes are chosen by adding unit names to AdStandIn.loadedUnits before
 * the activity is built. MainActivity.isShowAds is static, so tests read it to see whether an ad
 * flow is under way.
 */
package com.torviren.testspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.singletonads.AdStandIn;
import com.torviren.testspeed.NewFragment.SettingFragmentV2;
import com.torviren.testspeed.NewFragment.SpeedFragmentV2;
import com.torviren.testspeed.activities.ExitActivity;
import com.torviren.testspeed.activities.MainActivity;
import com.volio.coloringbook.fragment.ExitFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainScreenTest extends AppTest {

    @Test
    public void offlineStartGoesStraightToMainScreen() {
        MainActivity activity = startOnMainScreen();
        assertEquals(string(R.string.speed_test), ((TextView) activity.findViewById(R.id.tv_title_pager)).getText().toString());
        // With no network, no ad flow starts, so the static flag stays false.
        assertFalse(MainActivity.isShowAds);
    }

    @Test
    public void onlineStartWithNoAdReachesMainScreen() throws Exception {
        online(true);
        MainActivity activity = startOnMainScreen();
        assertNotNull(activity.findViewById(R.id.button_test));
    }

    @Test
    public void loadedNativeAdCountsDownThenCounterLeadsOn() throws Exception {
        online(true);
        // Marking the splash native unit as loaded before the build makes the splash show that ad
        // and its countdown.
        AdStandIn.loadedUnits.add(string(R.string.FB_Splash_Native));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView number = activity.findViewById(R.id.txt_number);
        // The counter starts at 5. After 4050 ms it reads 1, one step per second. The skip text
        // appears only after another 1000 ms.
        waitFor(() -> "5".contentEquals(number.getText()));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layout_ads)).getChildCount());
        idle(4050);
        assertEquals("1", number.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_skip_ad).getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_skip_ad).getVisibility());
        // The countdown alone does not lead on; the main fragment appears only after
        // layout_counter is clicked.
        assertNull(mainFragment(activity));
        click(activity.findViewById(R.id.fm_splash), R.id.layout_counter);
        waitFor(() -> mainFragment(activity) != null);
    }

    @Test
    public void recreatedDuringSplashReachesMainScreenWithoutCrash() throws Exception {
        // Any uncaught exception on any thread after the recreate is collected here, so a crash
        // off the test thread fails the test; the previous handler is put back in finally so later
        // tests are unaffected.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            idle(1000);
            controller.recreate();
            waitFor(() -> mainFragment(controller.get()) != null);
            // A real 300 ms sleep, then idle, gives late work on other threads and the main looper
            // a chance to run before the crash list is checked.
            Thread.sleep(300);
            idle(10);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void titleFollowsPage() {
        MainActivity activity = startOnMainScreen();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView title = activity.findViewById(R.id.tv_title_pager);
        // Each page index sets its own title: 1 history, 2 setting, and back to 0 speed test.
        pager.setCurrentItem(1);
        assertEquals(string(R.string.history), title.getText().toString());
        pager.setCurrentItem(2);
        assertEquals(string(R.string.setting), title.getText().toString());
        pager.setCurrentItem(0);
        assertEquals(string(R.string.speed_test), title.getText().toString());
    }

    @Test
    public void backDuringSplashAsksToWait() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Still on the splash: back only toasts a wait message and does not finish the activity.
        activity.onBackPressed();
        assertEquals(string(R.string.please_wait), latestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFirstRatesLowStarsThenFeedbackByMail() {
        MainActivity activity = startOnMainScreen();
        activity.onBackPressed();
        Dialog rate = latestDialog();
        // Stars react to ACTION_DOWN, so a touch rather than a click picks two stars; a low rating
        // then leads to the feedback dialog instead of the store.
        touch(rate.findViewById(R.id.two_star), MotionEvent.ACTION_DOWN);
        click(rate.findViewById(android.R.id.content), R.id.btn_rate_setting);
        assertFalse(rate.isShowing());
        Dialog feedback = latestDialog();
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("slow upload");
        // A mail app is installed before sending, so the ACTION_SENDTO intent has a handler.
        installMailApp();
        click(feedback.findViewById(android.R.id.content), R.id.layout_send);
        Intent mail = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("slow upload", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fourStarsOpenStoreThenTwoQuickBacksOpenExitScreen() throws Exception {
        MainActivity activity = startOnMainScreen();
        activity.onBackPressed();
        Dialog rate = latestDialog();
        // Four stars close the dialog at once and open the store page with a toast asking for
        // five.
        touch(rate.findViewById(R.id.four_star), MotionEvent.ACTION_DOWN);
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.torviren.testspeed", nextStarted(activity).getDataString());
        assertEquals(string(R.string.rate_5_star), latestToast());

        // Once rated, back no longer brings the dialog: the first back only toasts.
        activity.onBackPressed();
        assertEquals(string(R.string.press_back_again), latestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main));
        // A real 2100 ms wait outlasts the double-back window, so the next back counts as a first
        // press again; only the one after it, made at once, puts ExitFragment into R.id.main, and
        // the activity finishes 1500 ms later.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main));
        activity.onBackPressed();
        idle(10);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main) instanceof ExitFragment);
        idle(1500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterOpensExitScreenThatClosesTheApp() {
        MainActivity activity = startOnMainScreen();
        activity.onBackPressed();
        // Later starts ExitActivity and finishes MainActivity; ExitActivity then closes itself
        // after 1500 ms.
        click(latestDialog().findViewById(android.R.id.content), R.id.later);
        Intent exit = nextStarted(activity);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertNotNull(exitActivity.findViewById(android.R.id.content).findViewById(R.id.exit_text));
        idle(1500);
        assertTrue(exitActivity.isFinishing());
    }

    /**
     * Wi-Fi connected or not, and mobile data off, named as CheckNetwork reads them.
     */
    private static void wifi(Context context, boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network(connectivity, ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        network(connectivity, ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
    }

    private static void network(ConnectivityManager connectivity, int type, String name, boolean connected) {
        // Subtype 0, always available; connected decides both the detailed state and isConnected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // The type name is written by reflection because the name check reads it and newInstance
        // does not take one.
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf(connectivity).setNetworkInfo(type, info);
    }

    @Test
    public void giftOfflineAsksToConnect() {
        MainActivity activity = startOnMainScreen();
        // Wi-Fi off and mobile off: the gift tap only toasts and the overlay stays hidden.
        wifi(activity, false);
        click(activity.findViewById(R.id.constraintLayout), R.id.image_gift_v2);
        assertEquals(string(R.string.please_connect_to_internet), latestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_gift).getVisibility());
    }

    @Test
    public void giftOnlineWithNoAdShowsOverlayThenSorry() {
        MainActivity activity = startOnMainScreen();
        // Online, the overlay shows and isShowAds is set while an ad is awaited; with no ad
        // loaded, after 2000 ms the overlay hides, the flag clears and a sorry toast shows.
        wifi(activity, true);
        click(activity.findViewById(R.id.constraintLayout), R.id.image_gift_v2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_gift).getVisibility());
        assertTrue(MainActivity.isShowAds);
        idle(2000);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_gift).getVisibility());
        assertEquals(string(R.string.sorry), latestToast());
        assertFalse(MainActivity.isShowAds);
    }

    @Test
    public void giftLeftWithinTwoSecondsEndsQuietly() {
        // The controller is kept so the activity can be torn down inside the two-second wait; no
        // toast at all afterwards means the delayed step stays quiet once the activity is gone.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = startOnMainScreen(controller);
        wifi(activity, true);
        click(activity.findViewById(R.id.constraintLayout), R.id.image_gift_v2);
        controller.pause().stop().destroy();
        idle(2500);
        assertNull(latestToast());
    }

    @Test
    public void navigationCallsOfBaseActivity() {
        MainActivity activity = startOnMainScreen();
        SettingFragmentV2 setting = new SettingFragmentV2();
        // Fragments are looked up by their simple class name. Commits for add, replace and change
        // are checked only after idle(10).
        activity.addFragment(setting, 0);
        idle(10);
        assertTrue(activity.existForegroundFragment("SettingFragmentV2"));
        assertTrue(setting.isAdded());
        activity.replaceChildFragment(new SpeedFragmentV2(), 0, setting);
        idle(10);
        assertTrue(activity.existForegroundFragment("SpeedFragmentV2"));
        assertFalse(setting.isAdded());
        // The pop is checked before any idle, so it takes effect at once.
        activity.popBackStackFragment("SettingFragmentV2");
        assertTrue(setting.isAdded());
        idle(10);
        // Popping to root removes every fragment added above, including the restored one.
        activity.popToRootFragments();
        assertFalse(setting.isAdded());
        assertFalse(activity.existForegroundFragment("SettingFragmentV2"));
        // changeFragment places its fragment in R.id.fragment_contain.
        activity.changeFragment(new SettingFragmentV2(), 0);
        idle(10);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_contain) instanceof SettingFragmentV2);
    }
}
