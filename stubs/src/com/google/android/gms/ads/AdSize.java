/* Stand-in for the Google Mobile Ads SDK (AdSize), which is not served here: no ad is ever filled. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
