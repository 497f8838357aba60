package com.torviren.testspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviren.testspeed.activities.MainActivity;
import com.torviren.testspeed.activities.ResultActivity;
import com.torviren.testspeed.models.MyTest;
import com.torviren.testspeed.utils.DBManager;

import org.junit.Test;

import java.util.List;

public class SpeedTestTest extends AppTest {

    @Test
    public void onlineTestMeasuresSavesAndOpensResult() throws Exception {
        online(true);
        MainActivity activity = startOnMainScreen();
        View speedPage = activity.findViewById(R.id.button_test).getRootView();
        click(activity.findViewById(android.R.id.content), R.id.button_test);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        List<MyTest> saved = DBManager.getInstance().getHelper().getDao().queryForAll();
        assertEquals(1, saved.size());
        System.out.println("measured " + saved.get(0));
        assertTrue(saved.get(0).getPing() > 0);
        assertTrue(saved.get(0).getDownload() > 0);
        assertTrue(saved.get(0).getUpload() > 0);
        assertEquals(saved.get(0).getDownload(), result.getDoubleExtra(AppConstant.DOWNLOAD_SPEED, 0), 0);
    }
}
