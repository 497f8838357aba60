package com.singletonads;

/**
 * Stand-in for the AdMob interstitial wrapper (see AdStandIn).
 */
public class AdmobInterTryAgain extends AdmobInterstitial {
    private static AdmobInterTryAgain mSelf;

    public static AdmobInterTryAgain getShareInstance() {
        if (mSelf == null) {
            mSelf = new AdmobInterTryAgain();
        }
        return mSelf;
    }
}
