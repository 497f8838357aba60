package com.singletonads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial wrappers (see AdStandIn): the shared part of
 * AdmobInterExit, AdmobInterGift and AdmobInterTryAgain.
 */
public class AdmobInterstitial {
    private String mUnitId;

    public void init(Context context, String appId, String unitId) {
        mUnitId = unitId;
    }

    public void showInterstitialAd(AdCloseListener listener) {
        AdStandIn.interstitial(mUnitId, listener::onAdShow, listener::onAdClosed, () -> listener.onAdFailToLoad(3));
    }

    public interface AdCloseListener {
        void onAdClosed();

        void onAdFailToLoad(int errorCode);

        void onAdShow();
    }
}
