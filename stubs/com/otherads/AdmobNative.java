package com.otherads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.singletonads.AdStandIn;

/**
 * Stand-in for the AdMob native ad (see AdStandIn).
 */
public class AdmobNative {

    public AdmobNative(Activity activity) {
    }

    public void refreshAd(String unitId, LinearLayout layout, AdmobCallback callback) {
        AdStandIn.nativeAd(unitId, layout, callback::onAdLoaded, callback::onAdFailToLoad);
    }

    public interface AdmobCallback {
        void onAdLoaded();

        void onAdFailToLoad();
    }
}
