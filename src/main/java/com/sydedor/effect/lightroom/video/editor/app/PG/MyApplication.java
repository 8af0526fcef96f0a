/*
 * Application object that, at startup, records the ad data URLs, a user-agent string and the
 * screen size as preferences, and runs the app-open ad flow. Once initAppOpenManager is called
 * with a first activity, the object registers itself for activity callbacks and process lifecycle
 * events. onActivityStarted then keeps currentActivity pointing at the latest started activity,
 * and each return of the app to the foreground asks the nested AppOpenAdManager to show a cached
 * ad over that activity. AppOpenAdManager holds all the ad state: the loaded ad, its load time,
 * and the loading and showing flags. It starts a new load whenever a show request finds no fresh
 * ad. The class also has media-scanner helpers that refresh or remove a file's gallery entry.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Path;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AudNetFBI;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.healper.Algorithm;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so these lists are shared by the whole process and outlive any single activity
     * instance.
     */
    public static ArrayList<Path> paths = new ArrayList<>();
    public static ArrayList<Path> undonePaths = new ArrayList<>();
    String TAG = "MyApplication";
    /**
     * Null until initAppOpenManager runs, and every ad path checks it first, so before that call
     * no app-open ad is loaded or shown.
     */
    AppOpenAdManager appOpenAdManager;
    /**
     * The activity an app-open ad is shown over when the app comes to the foreground.
     * initAppOpenManager sets it first, and after that each started activity replaces it while no
     * ad is on screen.
     */
    Activity currentActivity;

    /**
     * Gate read by onMoveToForeground and by the public showAdIfAvailable. Setting it to false
     * suppresses app-open ads without dropping the ad already loaded.
     */
    private boolean isShowAppOpenAd = true; //for app open ad

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that the secondary dex files are available
        // before onCreate needs any class from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The backup URL is wrapped in a one-element list and serialized by
        // Utils.ArrayToStringData before it is passed to AdUtils; the default URL is passed as is.
        Algorithm algorithm = new Algorithm();
        ArrayList<String> alternate_url_array_list = new ArrayList<>();
        alternate_url_array_list.add(algorithm.data_backup_url());
        AdUtils.set_alternate_data_urls(getApplicationContext(), Utils.ArrayToStringData(alternate_url_array_list));
        AdUtils.set_main_data_url(getApplicationContext(), algorithm.data_default_url());

        //System.user.agent
        String user_agent_desc = "";
        // The suffix is built from the version code and name, so code 12 and name 1.2 give
        // (12;1.2), and it is appended to the JVM http.agent property. If anything throws, the
        // WebView default user agent is tried; if that also throws, only the suffix is stored.
        // When the version lookup is what threw, the suffix is still empty, so the fallbacks store
        // no version information.
        try {
            user_agent_desc = "(" + AdUtils.getAppVersionCode(getApplicationContext()) + ";" + AdUtils.getAppVersionName(getApplicationContext()) + ")";
            String userAgent = System.getProperty("http.agent") + user_agent_desc;
            Utils.setPref(getApplicationContext(), "USER_AGENT", userAgent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                String userAgent = WebSettings.getDefaultUserAgent(getApplicationContext()) + user_agent_desc;
                Utils.setPref(getApplicationContext(), "USER_AGENT", userAgent);
            } catch (Exception ee) {
                ee.printStackTrace();
                Utils.setPref(getApplicationContext(), "USER_AGENT", user_agent_desc);
            }

        }
        //screen information
        try {
            // Resources.getSystem() gives the device's display metrics without needing an
            // activity. A 1080 by 2340 screen at 440 dpi is stored as " (1080 X 2340 Dpi-440)",
            // with a leading space.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            String screen_information = " (" + metrics.widthPixels + " X " + metrics.heightPixels + " Dpi-" + metrics.densityDpi + ")";
            Utils.setPref(getApplicationContext(), "screen_information", screen_information);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeMobileAds(final OnInitializationCompleteListener onInitializationCompleteListener) {
        // Caps the maximum ad content rating at T in the global request configuration before
        // initializing. The wrapper listener only forwards the completion status, and a null
        // listener is allowed.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                if (onInitializationCompleteListener != null) {
                    onInitializationCompleteListener.onInitializationComplete(initializationStatus);
                }
            }
        });
    }

    /**
     * Initializes the Audience Network wrapper, then clears any test device IDs registered in
     * AdSettings.
     */
    public void initFacebookMediationAd() {
        AudNetFBI.initialize(getApplicationContext());
        AdSettings.clearTestDevices();
    }

    public void setShowAppOpenAd(boolean showAppOpenAd) {
        isShowAppOpenAd = showAppOpenAd;
    }

    public boolean getShowAppOpenAd() {
        return isShowAppOpenAd;
    }

    /**
     * Subscribes to activity callbacks and to the process-wide ON_START, creates the ad manager
     * and records the activity. The immediate show call finds no ad in a new manager, so it
     * completes at once and starts the first load; the ad can appear on a later foregrounding.
     * Each call registers the callbacks again and replaces the manager, which drops any ad it
     * held. Any exception is printed, and the app is then left without app-open ads.
     */
    public void initAppOpenManager(Activity activity) {
        try {
            registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            appOpenAdManager = new AppOpenAdManager();
            this.currentActivity = activity;
            appOpenAdManager.showAdIfAvailable(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the process-level ON_START, which fires when the app as a whole comes to the
     * foreground, not once per activity. MyApplication_LifecycleAdapter routes that event here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        if (appOpenAdManager != null && currentActivity != null && getShowAppOpenAd()) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * The latest started activity becomes the target only after initialization and only while no
     * ad is showing. This way, an activity that starts while the ad is on screen does not replace
     * the activity the ad covers.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (appOpenAdManager != null && currentActivity != null) {
            if (!appOpenAdManager.isShowingAd) {
                currentActivity = activity;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Shows an app open ad.
     *
     * @param activity                 the activity that shows the app open ad
     * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
     */
    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        // If the app open ad is not available yet, invoke the callback.
        if (appOpenAdManager != null && currentActivity != null && getShowAppOpenAd()) {
            // Passes the caller's activity rather than currentActivity; currentActivity only has
            // to be non-null here.
            appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
        } else {
            // Calling back at once lets the caller go on when app-open ads are switched off or not
            // yet set up.
            onShowAdCompleteListener.onShowAdComplete();
        }
    }

    /**
     * Scans the file's path. When the scanner returns a content URI, it deletes that media-store
     * row and broadcasts ACTION_MEDIA_MOUNTED for the URI. If the scan yields no URI, nothing is
     * deleted. Exceptions are logged both when the scan is started and inside the completion
     * callback.
     */
    public void refreshdeleteGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String str, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (str != null) {
                            Debug.e(TAG, "Gallery Refreshed path:" + str);
                        }
                        if (uri != null) {
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                            getApplicationContext().getContentResolver().delete(uri, null, null);
                            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Scans one file so the media store picks it up; the callback only logs the path and URI it
     * reports.
     */
    public void refreshGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (uri != null) {
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                        }
                        if (path != null) {
                            Debug.e(TAG, "Gallery Refreshed path:" + path);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Called when a show request ends: after the ad is dismissed, after a failed show, when no
     * ready ad exists, or when the impression interval check refuses. A request made while an ad
     * is already showing never calls it.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private static class AppOpenAdManager {
        private static final String LOG_TAG = "LocalBaseActivity";
        /**
         * The cached ad. It is cleared after it is dismissed or fails to show, so the next show
         * request starts a new load.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Blocks overlapping loads; it is set before the load request and cleared in both the
         * loaded and failed callbacks.
         */
        private boolean isLoadingAd = false;
        /**
         * True from just before show() until dismissal or a failed show. The outer class's
         * onActivityStarted also reads it.
         */
        private boolean isShowingAd = false;
        /**
         * Epoch milliseconds of the last successful load, used for the four-hour freshness check.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {

        }

        public void loadAppOpenAd(Context context) {
            // Skips the load while another load is running, while a fresh ad is cached, or when
            // there is no connection.
            if (isLoadingAd || isAdAvailable() || !Utils.isInternetConnected(context)) {
                return;
            }

            // The type value picks the request kind. Types 4 and 3 choose by load count modulo the
            // percentage value: with count 7 and percentage 3, 7 % 3 = 1, so type 4 uses the adx
            // request and type 3 uses the AdMob one; at count 6 the choice flips. Type 2 always
            // uses adx, type 1 always uses AdMob, and any other value loads nothing. Each first
            // attempt allows one retry.
            if (AdUtils.get_a_type_data(context) == 4) {
                loadAd(context, true, AdUtils.get_ad_count_app_open_loaded(context) % AdUtils.get_a_percentage_data(context) != 0);
            } else if (AdUtils.get_a_type_data(context) == 3) {
                loadAd(context, true, AdUtils.get_ad_count_app_open_loaded(context) % AdUtils.get_a_percentage_data(context) == 0);
            } else if (AdUtils.get_a_type_data(context) == 2) {
                loadAd(context, true, true);
            } else if (AdUtils.get_a_type_data(context) == 1) {
                loadAd(context, true, false);
            }
        }

        /**
         * Both branches load an app-open ad and differ only in the request class and unit ID:
         * AdManagerAdRequest with the adx ID, or AdRequest with the AdMob ID.
         */
        private void loadAd(Context context, boolean is_retry, boolean is_adx) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            // Set before the asynchronous load, so any call that arrives before either callback
            // returns early.
            isLoadingAd = true;
            if (is_adx) {
                AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                AppOpenAd.load(context, AdUtils.get_a_adx_id_data(context), request, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Stamping the load time lets isAdAvailable treat the ad as expired after
                        // four hours.
                        loadTime = (new Date()).getTime();
                        AdUtils.incrementAppOpenLoadingCounter(context);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Debug.e(LOG_TAG, "AppOpenAd AdManager onAdFailedToLoad:getCode::" + loadAdError.getCode());
                        Debug.e(LOG_TAG, "AppOpenAd AdManager onAdFailedToLoad::getMessage:" + loadAdError.getMessage());

                        isLoadingAd = false;

                        // For types 4 and 3, a failed first attempt falls back once to the other
                        // request kind. is_retry is false on that call, so a second failure stops
                        // there.
                        if (is_retry && (AdUtils.get_a_type_data(context) == 4 || AdUtils.get_a_type_data(context) == 3)) {
                            loadAd(context, false, false);
                        }
                    }
                });
            } else {
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(context, AdUtils.get_a_admob_id_data(context), request, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();
                        AdUtils.incrementAppOpenLoadingCounter(context);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Debug.e(LOG_TAG, "AppOpenAd AdMob onAdFailedToLoad:getCode::" + loadAdError.getCode());
                        Debug.e(LOG_TAG, "AppOpenAd AdMob onAdFailedToLoad::getMessage:" + loadAdError.getMessage());
                        isLoadingAd = false;
                        // Same fallback as in the adx branch: a failed AdMob attempt tries the adx
                        // request once.
                        if (is_retry && (AdUtils.get_a_type_data(context) == 4 || AdUtils.get_a_type_data(context) == 3)) {
                            loadAd(context, false, true);
                        }
                    }
                });
            }
        }

        private boolean wasLoadTimeLessThanNHoursAgo() {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            // Four hours is 1000 * 60 * 60 * 4 = 14,400,000 ms, so an ad loaded 14,400,001 ms ago
            // counts as unavailable.
            return (dateDifference < (1000 * 60 * 60 * 4));
        }

        private boolean isAdAvailable() {
            // Needs both a cached ad and a load under four hours old. A stale ad is not cleared
            // here; it is only ignored until a new load replaces it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
        }

        private void showAdIfAvailable(@NonNull final Activity activity) {
            // Used when the caller needs no completion notice; the empty listener satisfies the
            // other overload.
            showAdIfAvailable(activity, () -> {
            });
        }

        private void showAdIfAvailable(@NonNull final Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd) {
                Debug.e(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Debug.e(LOG_TAG, "The app open ad is not ready yet.");
                // The listener is called before loading starts, so the caller never waits on a
                // load; the ad fetched now serves a later request.
                onShowAdCompleteListener.onShowAdComplete();
                loadAppOpenAd(activity);
                return;
            }

            Debug.e(LOG_TAG, "Will show ad.");

            // When AdUtils.canAdImpressionsInterval refuses, the listener runs at once and the
            // cached ad is kept for a later request.
            if (AdUtils.canAdImpressionsInterval(activity)) {
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        // isShowingAd is cleared before the listener runs, so a show request made
                        // from the listener is not rejected as already showing.
                        isShowingAd = false;
                        Debug.e(LOG_TAG, "onAdDismissedFullScreenContent.");
                        onShowAdCompleteListener.onShowAdComplete();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;
                        Debug.e(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onShowAdCompleteListener.onShowAdComplete();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Debug.e(LOG_TAG, "onAdShowedFullScreenContent.");
                    }
                });
                // Set before show(), so onActivityStarted and any overlapping request already see
                // an ad on screen.
                isShowingAd = true;

                AdUtils.resetAdCounter(activity);

                AdUtils.set_previous_load_time_mills(activity, System.currentTimeMillis());

                appOpenAd.show(activity);
            } else {
                onShowAdCompleteListener.onShowAdComplete();
            }
        }
    }
}
