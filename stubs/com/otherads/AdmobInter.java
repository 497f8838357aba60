package com.otherads;

import android.content.Context;

import com.singletonads.AdStandIn;

/**
 * Stand-in for the AdMob interstitial that loads and shows on init (see AdStandIn).
 */
public class AdmobInter {

    public void init(Context context, String appId, String unitId, AdCloseListener listener) {
        AdStandIn.interstitial(unitId, listener::onAdShow, listener::onAdClosed, () -> listener.onAdFailToLoad(3));
    }

    public interface AdCloseListener {
        void onAdShow();

        void onAdClosed();

        void onAdFailToLoad(int errorCode);
    }
}
