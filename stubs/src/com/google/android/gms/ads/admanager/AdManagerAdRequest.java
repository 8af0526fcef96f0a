/* Stand-in for the Google Mobile Ads SDK (AdManagerAdRequest), which is not served here: no ad is ever filled. */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
