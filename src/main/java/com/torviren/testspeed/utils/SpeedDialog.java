/*
 * Singleton that keeps at most one ProgressDialog open: each show first closes the previous
 * dialog, and hideLoading closes the current one and forgets it.
 */
package com.torviren.testspeed.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog with a message, shown while the app waits.
 */
public class SpeedDialog {
    private static SpeedDialog mSelf;
    private ProgressDialog mDialog;

    public static SpeedDialog getInstance() {
        if (mSelf == null) {
            mSelf = new SpeedDialog();
        }
        return mSelf;
    }

    public void showLoadingWithMessage(Activity activity, String message) {
        hideLoading();
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(message);
        // Back presses and outside touches cannot close it; only hideLoading does.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second hideLoading does
        // nothing.
        mDialog = null;
    }
}
