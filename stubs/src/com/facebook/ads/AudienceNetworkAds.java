/* Stand-in for Facebook's Audience Network SDK (AudienceNetworkAds): its ads run through code loaded at run time, which this host cannot run; nothing is shown. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
