/* Stand-in for the Google Mobile Ads SDK (NativeAd), which is not served here: no ad is ever filled. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
