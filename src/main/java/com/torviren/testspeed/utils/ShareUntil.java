package com.torviren.testspeed.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shares text into other apps.
 */
public class ShareUntil {
    private static ShareUntil mSelf;

    public static ShareUntil getInstance() {
        if (mSelf == null) {
            mSelf = new ShareUntil();
        }
        return mSelf;
    }

    /**
     * ShareUntil keeps no stored flags, so the default answers.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return defValue;
    }

    /**
     * Shares the text into the app with that package name; a toast says so when it is not there.
     */
    public void sendShareApplication(Context context, String packageName, String text) {
        Intent intent = textIntent(text);
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, packageName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the text through the system's chooser.
     */
    public void shareVideoMore(Context context, String text) {
        context.startActivity(Intent.createChooser(textIntent(text), null));
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
