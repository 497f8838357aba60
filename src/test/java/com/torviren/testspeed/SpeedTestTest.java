/*
 * Exercises the speed-test page of MainActivity and ResultActivity. The online test runs a full
 * measurement, then checks the record saved through DBManager, the upload label, the history list
 * and the Intent that opens ResultActivity. The offline tests check the network name, the
 * no-network dialog and the first-visit tutorial. result builds a ResultActivity from an Intent
 * that carries only ping, download and upload, with no date.
 */
package com.torviren.testspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torviren.testspeed.activities.MainActivity;
import com.torviren.testspeed.activities.ResultActivity;
import com.torviren.testspeed.models.MyTest;
import com.torviren.testspeed.utils.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedTestTest extends AppTest {

    @Test
    public void onlineTestMeasuresSavesShowsInHistoryAndOpensResult() throws Exception {
        online(true);
        MainActivity activity = startOnMainScreen();
        // Records the looper of every change to the network name; the list is thread-safe because
        // a change made off the main thread would call the listener on that thread.
        List<Looper> nameSetOn = new CopyOnWriteArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_name_network)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameSetOn.add(Looper.myLooper());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button test = activity.findViewById(R.id.button_test);
        test.performClick();
        // While measuring, the button is disabled and reads the testing text.
        waitFor(() -> !test.isEnabled());
        assertEquals(string(R.string.testing), test.getText().toString());
        // The run is over once it starts an activity; only then are the saved record and labels
        // read.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        List<MyTest> saved = DBManager.getInstance().getHelper().getDao().queryForAll();
        // One run saves exactly one record, with all three figures above zero.
        assertEquals(1, saved.size());
        MyTest measured = saved.get(0);
        assertTrue(measured.getPing() > 0 && measured.getDownload() > 0 && measured.getUpload() > 0);
        // The upload label is the figure in AppConstant.decimalFormat followed by " Mbps".
        assertEquals(AppConstant.decimalFormat.format(measured.getUpload()) + " Mbps",
                ((TextView) activity.findViewById(R.id.tv_upload)).getText().toString());
        assertTrue(test.isEnabled());
        // The finished run remakes the page, which reads the network name again.
        waitFor(() -> !nameSetOn.isEmpty());
        // Exactly one name change, made on the main looper.
        assertEquals(List.of(Looper.getMainLooper()), nameSetOn);

        RecyclerView history = activity.findViewById(R.id.rcv_history);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(100);
        // History has one entry, read from the adapter's item count.
        assertEquals(1, history.getAdapter().getItemCount());

        Intent result = nextStarted(activity);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The result extras match the saved record exactly, with a delta of 0.
        assertEquals(measured.getPing(), result.getDoubleExtra(AppConstant.PING, 0), 0);
        assertEquals(measured.getDownload(), result.getDoubleExtra(AppConstant.DOWNLOAD_SPEED, 0), 0);
        assertEquals(measured.getUpload(), result.getDoubleExtra(AppConstant.UPLOAD_SPEED, 0), 0);
        assertEquals(measured.getDate(), result.getLongExtra(AppConstant.DATE, 0));
    }

    @Test
    public void offlineTestShowsNetworkNameAndNetworkDialog() {
        MainActivity activity = startOnMainScreen();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        TextView name = activity.findViewById(R.id.tv_name_network);
        // Offline, the name shown is the SSID from WifiManager's connection info.
        waitFor(() -> wifi.getConnectionInfo().getSSID().contentEquals(name.getText()));
        // A fresh visit shows the tutorial dialog first; the network dialog is told apart from it
        // by identity.
        Dialog tutorial = latestDialog();
        click(activity.findViewById(android.R.id.content), R.id.button_test);
        waitFor(() -> latestDialog() != tutorial);
        Dialog network = latestDialog();
        assertTrue(network.isShowing());
        // OK closes the network dialog and leaves the test button enabled for another try.
        click(network.findViewById(android.R.id.content), R.id.btn_ok);
        assertFalse(network.isShowing());
        assertTrue(activity.findViewById(R.id.button_test).isEnabled());
    }

    @Test
    public void tutorialShowsOnFirstVisitOnly() {
        startOnMainScreen();
        Dialog tutorial = latestDialog();
        assertNotNull(tutorial.findViewById(R.id.image_finger));
        // A second start shows no new tutorial, so latestDialog is still the first one.
        startOnMainScreen();
        assertSame(tutorial, latestDialog());
    }

    private ResultActivity result(double ping, double down, double up) {
        Intent intent = new Intent()
                .putExtra(AppConstant.PING, ping)
                .putExtra(AppConstant.DOWNLOAD_SPEED, down)
                .putExtra(AppConstant.UPLOAD_SPEED, up);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultShowsFiguresAndBackClosesOffline() {
        // Figures print as doubles over their unit, so 20.0 shows as "20.0" and ping uses "Ms".
        // Key down and then key up for back close the activity.
        ResultActivity activity = result(12.5, 80.25, 20.0);
        assertEquals("12.5\nMs", ((TextView) activity.findViewById(R.id.tv_ping)).getText().toString());
        assertEquals("80.25\nMbps", ((TextView) activity.findViewById(R.id.tv_down)).getText().toString());
        assertEquals("20.0\nMbps", ((TextView) activity.findViewById(R.id.tv_upload)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_try_again).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(activity::isFinishing);
    }

    @Test
    public void tryAgainOnlineShowsLoadingThenCloses() throws Exception {
        online(true);
        ResultActivity activity = result(1, 2, 3);
        View again = activity.findViewById(R.id.btn_try_again);
        // Touch down shrinks the button to 0.9 scale; touch up starts the action.
        touch(again, MotionEvent.ACTION_DOWN);
        assertEquals(0.9f, again.getScaleX(), 0);
        touch(again, MotionEvent.ACTION_UP);
        // Online, a please-wait progress dialog shows, and it is dismissed by the time the
        // activity finishes.
        waitFor(() -> latestDialog() instanceof ProgressDialog);
        Dialog loading = latestDialog();
        assertEquals(string(R.string.please_wait), shadowOf((ProgressDialog) loading).getMessage().toString());
        waitFor(activity::isFinishing);
        assertFalse(loading.isShowing());
    }
}
