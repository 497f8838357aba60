package com.singletonads;

/**
 * Stand-in for the AdMob interstitial wrapper (see AdStandIn).
 */
public class AdmobInterGift extends AdmobInterstitial {
    private static AdmobInterGift mSelf;

    public static AdmobInterGift getShareInstance() {
        if (mSelf == null) {
            mSelf = new AdmobInterGift();
        }
        return mSelf;
    }
}
