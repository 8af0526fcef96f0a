/* Stand-in for the Google Mobile Ads SDK (InterstitialAdLoadCallback), which is not served here: no ad is ever filled. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
