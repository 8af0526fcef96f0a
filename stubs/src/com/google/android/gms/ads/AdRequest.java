/* Stand-in for the Google Mobile Ads SDK (AdRequest), which is not served here: no ad is ever filled. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
