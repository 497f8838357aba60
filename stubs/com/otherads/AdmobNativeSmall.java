package com.otherads;

import android.app.Activity;

/**
 * Stand-in for the small AdMob native ad (see AdStandIn).
 */
public class AdmobNativeSmall extends AdmobNative {

    public AdmobNativeSmall(Activity activity) {
        super(activity);
    }
}
