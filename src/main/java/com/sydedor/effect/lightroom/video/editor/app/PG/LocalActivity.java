/*
 * Screens call updateActivity in onCreate and then any of the three loaders. Each loader reads its
 * type and ad unit id from AdUtils every time it runs, so settings saved between calls take effect
 * on the next load. Interstitial and native results land in protected fields that subclasses read
 * later, while the banner is attached straight into the layout. Failures are logged under TAG. The
 * interstitial path also clears its field and tells the caller's listener, whereas native failures
 * only log.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;

/**
 * Base of the app's screens: the current activity and the ad loads. Each load makes one request;
 * the stored type picks the network (2 is AdX, 0 loads nothing, any other value AdMob).
 */
public class LocalActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, for example MyWorkAlbum, so log lines show which screen
     * failed.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Starts as this instance; subclasses overwrite it through updateActivity, and getActivity
     * returns whatever was set last.
     */
    private Activity activity = this;
    /**
     * Set by a successful interstitial load and cleared to null on failure, so check it for null
     * before showing.
     */
    protected InterstitialAd interstitialAd;
    /**
     * Holds the latest native ad: each successful load replaces it, and a failed load leaves the
     * previous one in place.
     */
    protected NativeAd nativeAd;

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * A fresh request is built on every load; only type 2 goes through the Ad Manager builder.
     */
    private static AdRequest adRequest(int type) {
        return type == 2 ? new AdManagerAdRequest.Builder().build() : new AdRequest.Builder().build();
    }

    /**
     * The listener hears back from the SDK after the request finishes, but within this call itself
     * when the type is 0.
     */
    public void loadInterstitialAd(AdUtils.InterstitialAdLoadingListener listener) {
        int type = AdUtils.get_i_type_data(this);
        // Type 0 reports a failure at once and makes no request; interstitialAd keeps whatever it
        // held before.
        if (type == 0) {
            listener.onAdFailedToLoad();
            return;
        }
        // The same type picks both the unit id here and the request builder, so id and request
        // always come from the same network.
        String id = type == 2 ? AdUtils.get_i_adx_id_data(this) : AdUtils.get_i_admob_id_data(this);
        InterstitialAd.load(this, id, adRequest(type), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // Stored before notifying, so the listener can show interstitialAd from inside
                // onAdLoaded.
                interstitialAd = ad;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Debug.e(TAG, "Interstitial onAdFailedToLoad:" + loadAdError.getMessage());
                // Cleared so that after a failure the field no longer holds an ad from an earlier
                // load.
                interstitialAd = null;
                listener.onAdFailedToLoad();
            }
        });
    }

    /**
     * Puts a banner into the screen's ll_ad container; the container is hidden when no ad loads.
     */
    public void loadBannerAd() {
        // Only layouts with an ll_ad container get a banner; on other screens the call does
        // nothing.
        ViewGroup container = findViewById(R.id.ll_ad);
        if (container == null) {
            return;
        }
        // Type 0 hides the container and skips the request entirely.
        int type = AdUtils.get_b_type_data(this);
        if (type == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        // A new AdView is built on every call; removeAllViews below drops any banner from an
        // earlier call before this one is added.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(type == 2 ? AdUtils.get_b_adx_id_data(this) : AdUtils.get_b_admob_id_data(this));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Debug.e(TAG, "Banner onAdFailedToLoad:" + loadAdError.getMessage());
                // Hiding the container on failure frees the space the banner would have taken.
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(adRequest(type));
    }

    /**
     * There is no callback here: subclasses read nativeAd once it is set, and type 0 leaves the
     * field untouched.
     */
    public void loadNativeAd() {
        int type = AdUtils.get_n_type_data(this);
        if (type == 0) {
            return;
        }
        String id = type == 2 ? AdUtils.get_n_adx_id_data(this) : AdUtils.get_n_admob_id_data(this);
        new AdLoader.Builder(this, id)
                .forNativeAd(ad -> nativeAd = ad)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Debug.e(TAG, "Native onAdFailedToLoad:" + loadAdError.getMessage());
                    }
                })
                .build()
                .loadAd(adRequest(type));
    }
}
