/* Stand-in for the Google Mobile Ads SDK (AdLoadCallback), which is not served here: no ad is ever filled. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
