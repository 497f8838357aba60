/*
 * Checks the setting page, page 2 of the ViewPager in MainActivity. Each row either opens a
 * dialog, read back with latestDialog, or starts an Intent, read with nextStarted. settingPage
 * keeps the activity in a field because the Intent checks need it after only the page View is
 * returned.
 */
package com.torviren.testspeed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torviren.testspeed.activities.MainActivity;

import org.junit.Test;

public class SettingTest extends AppTest {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.torviren.testspeed";

    private MainActivity activity;

    private View settingPage() {
        activity = startOnMainScreen();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle(10);
        // The root view of a row on the page is returned, so later clicks can reach any setting
        // row by id beneath it.
        return activity.findViewById(R.id.btn_update).getRootView();
    }

    private Dialog openDialog(View page, int row) {
        click(page, row);
        return latestDialog();
    }

    @Test
    public void versionAndCheckUpdate() {
        View page = settingPage();
        // The label joins "Version " with the version name.
        assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.version_name)).getText().toString());
        Dialog update = openDialog(page, R.id.btn_update);
        // Close only dismisses the dialog; the update button below both dismisses it and opens the
        // store page.
        click(update.findViewById(android.R.id.content), R.id.btn_close_dialog);
        assertFalse(update.isShowing());
        update = openDialog(page, R.id.btn_update);
        click(update.findViewById(android.R.id.content), R.id.btn_update);
        assertFalse(update.isShowing());
        assertEquals("market://details?id=com.torviren.testspeed", nextStarted(activity).getDataString());
    }

    @Test
    public void feedbackSendsTypedTextByMail() {
        View page = settingPage();
        Dialog feedback = openDialog(page, R.id.btn_feedback);
        // Cancel dismisses without sending, so a second dialog is opened for the sending case.
        click(feedback.findViewById(android.R.id.content), R.id.btn_cancel);
        assertFalse(feedback.isShowing());
        feedback = openDialog(page, R.id.btn_feedback);
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("great app");
        // A mail app is installed first, so the ACTION_SENDTO intent has a handler.
        installMailApp();
        click(feedback.findViewById(android.R.id.content), R.id.btn_ok);
        Intent mail = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("great app", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Subject and a single-address recipient list are fixed; only the body comes from the
        // typed text.
        assertEquals("Feedback on Speed Test", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void shareSendsStoreLinkIntoEachApp() {
        View share = openDialog(settingPage(), R.id.btn_share_app).findViewById(android.R.id.content);
        // buttons and apps are parallel arrays: buttons[i] must send to package apps[i], each with
        // the same store link.
        int[] buttons = {R.id.btn_face, R.id.btn_instagram, R.id.btn_whatsapp};
        String[] apps = {AppConstant.FACEBOOK_PKG, AppConstant.INSTA_PKG, AppConstant.WHATS_PKG};
        for (int i = 0; i < buttons.length; i++) {
            click(share, buttons[i]);
            Intent sent = nextStarted(activity);
            assertEquals(apps[i], sent.getPackage());
            assertEquals(STORE_LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        // More sends no package; it wraps the share in a chooser whose EXTRA_INTENT carries the
        // link.
        click(share, R.id.btn_more);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStoreAndPrivacyThePolicy() {
        View page = settingPage();
        // Rate opens the store page and toasts a request for five stars; privacy opens the policy
        // web page.
        click(page, R.id.btn_rate);
        assertEquals("market://details?id=com.torviren.testspeed", nextStarted(activity).getDataString());
        assertEquals(string(R.string.rate_5_star), latestToast());
        click(page, R.id.btn_privacy);
        assertEquals("https://privacy.example/policy", nextStarted(activity).getDataString());
    }
}
