/*
 * One shared instance keeps the unit set by init and hands it to AdStandIn.
 */
package com.singletonads;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the AdMob native ad of the result screen (see AdStandIn).
 */
public class AdmobNativeResult {
    private static AdmobNativeResult mSelf;
    private String mUnitId;

    public static AdmobNativeResult getShareInstance() {
        if (mSelf == null) {
            mSelf = new AdmobNativeResult();
        }
        return mSelf;
    }

    public void init(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void showAd(Activity activity, LinearLayout layout, AdmobNativeCallback callback) {
        AdStandIn.nativeAd(mUnitId, layout, callback::onAdShow, callback::onAdFailToLoad);
    }

    public interface AdmobNativeCallback {
        void onAdFailToLoad();

        void onAdShow();
    }
}
