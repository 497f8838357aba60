/*
 * Forwards each load to AdStandIn; the constructor's Context goes unused.
 */
package com.otherads;

import android.content.Context;
import android.widget.LinearLayout;

import com.singletonads.AdStandIn;

/**
 * Stand-in for Facebook's native ad (see AdStandIn).
 */
public class FacebookNative {

    public FacebookNative(Context context) {
    }

    public void loadNativeAd(LinearLayout layout, String unitId, FacebookAdCallback callback) {
        AdStandIn.nativeAd(unitId, layout, callback::onAdLoaded, callback::onAdFailToLoad);
    }

    public interface FacebookAdCallback {
        void onAdLoaded();

        void onAdFailToLoad();
    }
}
