/*
 * Checks the history page of MainActivity. historyPage writes the given MyTest records through the
 * DBManager DAO, starts the main screen and moves the ViewPager to page 1; the tests then read the
 * RecyclerView rows and the empty picture. One test also clicks a row and replays the Intent it
 * started into a new ResultActivity, to compare the figures shown there with the saved record.
 */
package com.torviren.testspeed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torviren.testspeed.activities.MainActivity;
import com.torviren.testspeed.activities.ResultActivity;
import com.torviren.testspeed.models.MyTest;
import com.torviren.testspeed.utils.DBManager;
import com.torviren.testspeed.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HistoryTest extends AppTest {
    /**
     * Both save times are epoch milliseconds, 3,600,000 ms (one hour) apart, so NEWER must list
     * above OLDER even though it is saved second.
     */
    private static final long OLDER = 1700000000000L;
    private static final long NEWER = 1700003600000L;

    /**
     * Records are written before the activity starts, so the history list built afterwards holds
     * them; idle(100) follows the page switch before any row is read.
     */
    private MainActivity historyPage(MyTest... saved) throws Exception {
        DBManager.init(RuntimeEnvironment.getApplication());
        for (MyTest test : saved) {
            DBManager.getInstance().getHelper().getDao().create(test);
        }
        MainActivity activity = startOnMainScreen();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(100);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedTestsListNewestFirstAndOpenTheirResult() throws Exception {
        // MyTest takes upload, download, ping, then date, as the row checks show: here 7.0 lands
        // in tv_up, 90.5 in tv_down and 9.0 in tv_ping.
        MainActivity activity = historyPage(new MyTest(5.5, 40.0, 12.0, OLDER), new MyTest(7.0, 90.5, 9.0, NEWER));
        RecyclerView list = activity.findViewById(R.id.rcv_history);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("90.5Mbps", text(first, R.id.tv_down));
        assertEquals("7.0Mbps", text(first, R.id.tv_up));
        assertEquals("9.0ms", text(first, R.id.tv_ping));
        // The expected text comes from DateUtils itself, so the check holds in any default time
        // zone; the pattern puts the 12-hour time and AM/PM on a second line.
        assertEquals(DateUtils.getDate(NEWER, "yyyy/MM/dd\nhh:mma"), text(first, R.id.tv_time));
        assertEquals("40.0Mbps", text(list.getChildAt(1), R.id.tv_down));
        assertEquals(View.GONE, activity.findViewById(R.id.image_empty).getVisibility());

        // Row 1 holds the older record, since the list is newest first.
        list.getChildAt(1).performClick();
        Intent intent = nextStarted(activity);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("40.0\nMbps", text(result.getWindow().getDecorView(), R.id.tv_down));
        assertEquals("12.0\nMs", text(result.getWindow().getDecorView(), R.id.tv_ping));
        assertEquals(DateUtils.getDate(OLDER, "hh:mma"), text(result.getWindow().getDecorView(), R.id.tv_time));
        // When opened from a history row, the try-again button is hidden, whereas a ResultActivity
        // built from bare figures in SpeedTestTest shows it.
        assertEquals(View.GONE, result.findViewById(R.id.btn_try_again).getVisibility());
    }

    @Test
    public void noSavedTestShowsEmptyPicture() throws Exception {
        // Nothing is saved, so the list has no rows and the empty picture shows instead.
        MainActivity activity = historyPage();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcv_history)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_empty).getVisibility());
    }
}
