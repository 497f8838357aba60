package com.singletonads;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad networks (AdMob and Facebook's), which can't be reached here. Every request
 * answers on the main thread that no ad loaded, unless a test names its ad unit in loadedUnits.
 */
public final class AdStandIn {
    /**
     * Filled only by a test's own call: requests for these ad units answer as if an ad had loaded.
     */
    public static final Set<String> loadedUnits = new HashSet<>();

    private AdStandIn() {
    }

    /**
     * An interstitial shows and closes at once when it loads.
     */
    public static void interstitial(String unitId, Runnable onShow, Runnable onClosed, Runnable onFail) {
        post(() -> {
            if (loadedUnits.contains(unitId)) {
                onShow.run();
                onClosed.run();
            } else {
                onFail.run();
            }
        });
    }

    /**
     * A loaded native ad is a plain view reading "Ad" in the given layout.
     */
    public static void nativeAd(String unitId, ViewGroup layout, Runnable onLoaded, Runnable onFail) {
        post(() -> {
            if (loadedUnits.contains(unitId)) {
                TextView ad = new TextView(layout.getContext());
                ad.setText("Ad");
                layout.removeAllViews();
                layout.addView(ad);
                onLoaded.run();
            } else {
                onFail.run();
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
