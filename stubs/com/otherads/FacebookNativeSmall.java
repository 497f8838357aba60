package com.otherads;

import android.content.Context;

/**
 * Stand-in for Facebook's small native ad (see AdStandIn).
 */
public class FacebookNativeSmall extends FacebookNative {

    public FacebookNativeSmall(Context context) {
        super(context);
    }
}
