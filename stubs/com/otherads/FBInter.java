package com.otherads;

import android.content.Context;

import com.singletonads.AdStandIn;

/**
 * Stand-in for Facebook's interstitial (see AdStandIn).
 */
public class FBInter {

    public void showAds(Context context, String unitId, AdCloseListener listener) {
        AdStandIn.interstitial(unitId, listener::onAdShow, listener::onAdClosed, () -> listener.onAdFailToLoad("No fill"));
    }

    public void fbDestroyAds() {
    }

    public interface AdCloseListener {
        void onAdFailToLoad(String error);

        void onAdClosed();

        void onAdShow();
    }
}
