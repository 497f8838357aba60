package com.singletonads;

/**
 * Stand-in for the AdMob interstitial wrapper (see AdStandIn).
 */
public class AdmobInterExit extends AdmobInterstitial {
    private static AdmobInterExit mSelf;

    public static AdmobInterExit getShareInstance() {
        if (mSelf == null) {
            mSelf = new AdmobInterExit();
        }
        return mSelf;
    }
}
