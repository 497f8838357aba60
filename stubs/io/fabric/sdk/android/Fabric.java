package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's crash-reporting setup: there is no service to report to, so it does
 * nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
