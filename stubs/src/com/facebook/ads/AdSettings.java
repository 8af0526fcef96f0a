/* Stand-in for Facebook's Audience Network SDK (AdSettings): its ads run through code loaded at run time, which this host cannot run; nothing is shown. */
package com.facebook.ads;

public class AdSettings {

    /** No test device is ever registered here, so there is nothing to clear. */
    public static void clearTestDevices() {
    }
}
