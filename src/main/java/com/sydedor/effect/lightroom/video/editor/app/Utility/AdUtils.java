/*
 * Every accessor opens the named SharedPreferences file on each call and writes with apply. A
 * write therefore reaches disk in the background but is visible at once to later reads in the same
 * process. Getters fall back to 0, an empty string or the caller's default when a key was never
 * written or after a reset, which LocalActivity reads as ads off and empty unit ids. The
 * impression gap works from two longs: the last load time and the server's interval.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stores the app and ad settings that the server sends, the ad counters, and the server URLs.
 * The server's values live in one preferences file that resetDefaultAppData clears; the URLs
 * live in another, so a reset keeps the URL in use.
 */
public class AdUtils {

    /**
     * Holds everything resetDefaultAppData clears: ad types, unit ids, counters, tokens, account
     * fields and impression timing.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    /**
     * Only the four URL accessors below use this file.
     */
    private static SharedPreferences urls(Context context) {
        return context.getSharedPreferences("app_urls", Context.MODE_PRIVATE);
    }

    /**
     * After the clear every getter on app_data returns its default. All ad types then read 0, and
     * LocalActivity loads no ads until new values are saved.
     */
    public static void resetDefaultAppData(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Returns 0 when the package lookup throws; versionCode is the int form of the version.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Debug.PrintException(e);
            return 0;
        }
    }

    /**
     * Returns an empty string when the lookup throws, though versionName itself can be null when
     * the package declares none.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Debug.PrintException(e);
            return "";
        }
    }

    public static void set_main_data_url(Context context, String url) {
        urls(context).edit().putString("main_data_url", url).apply();
    }

    /**
     * Returns defaultUrl until set_main_data_url has stored a value; a reset of app_data does not
     * bring the default back.
     */
    public static String get_main_data_url(Context context, String defaultUrl) {
        return urls(context).getString("main_data_url", defaultUrl);
    }

    /**
     * Stores the alternates as a single string; get_alternate_data_urls returns an empty string
     * until one is set.
     */
    public static void set_alternate_data_urls(Context context, String urlsData) {
        urls(context).edit().putString("alternate_data_urls", urlsData).apply();
    }

    public static String get_alternate_data_urls(Context context) {
        return urls(context).getString("alternate_data_urls", "");
    }

    /**
     * Reads ad_count with default 0 and writes it back plus one, so the first call after a reset
     * stores 1.
     */
    public static void incrementAdCounter(Context context) {
        set_ad_count(context, prefs(context).getInt("ad_count", 0) + 1);
    }

    /**
     * Writes 0 rather than removing the key; reads see the same value either way.
     */
    public static void resetAdCounter(Context context) {
        set_ad_count(context, 0);
    }

    /**
     * Same read-plus-one pattern as incrementAdCounter, applied to app_open_loaded.
     */
    public static void incrementAppOpenLoadingCounter(Context context) {
        prefs(context).edit().putInt("app_open_loaded", get_ad_count_app_open_loaded(context) + 1).apply();
    }

    public static int get_ad_count_app_open_loaded(Context context) {
        return prefs(context).getInt("app_open_loaded", 0);
    }

    public static void resetAppOpenLoadingCounter(Context context) {
        prefs(context).edit().putInt("app_open_loaded", 0).apply();
    }

    /**
     * Sets banner_loaded to 0; the native and interstitial resets below do the same for their own
     * keys.
     */
    public static void resetBannerAdLoadingCounter(Context context) {
        prefs(context).edit().putInt("banner_loaded", 0).apply();
    }

    public static void resetNativeAdvanceAdLoadingCounter(Context context) {
        prefs(context).edit().putInt("native_loaded", 0).apply();
    }

    public static void resetInterstitialAdLoadingCounter(Context context) {
        prefs(context).edit().putInt("interstitial_loaded", 0).apply();
    }

    /**
     * True once impressions_interval ms have passed since the previous ad was loaded or shown.
     */
    public static boolean canAdImpressionsInterval(Context context) {
        // Both stored values default to 0, so with nothing saved the check passes. With an
        // interval of 30000 and a last time 10000 ms ago it returns false until 20000 ms more
        // pass. If the clock is set back, the difference goes negative and the check stays false
        // until the clock catches up.
        return System.currentTimeMillis() - prefs(context).getLong("previous_load_time_mills", 0) >= get_impressions_interval(context);
    }

    public static void set_app_update_data(Context context, int value) {
        prefs(context).edit().putInt("app_update_data", value).apply();
    }

    public static int get_app_update_data(Context context) {
        return prefs(context).getInt("app_update_data", 0);
    }

    public static void set_mediation_fb_data(Context context, int value) {
        prefs(context).edit().putInt("mediation_fb_data", value).apply();
    }

    public static int get_mediation_fb_data(Context context) {
        return prefs(context).getInt("mediation_fb_data", 0);
    }

    public static void set_b_type_data(Context context, int value) {
        prefs(context).edit().putInt("b_type_data", value).apply();
    }

    /**
     * Read by loadBannerAd: 0 hides the banner container, 2 selects get_b_adx_id_data, and any
     * other value get_b_admob_id_data. A key never set reads 0.
     */
    public static int get_b_type_data(Context context) {
        return prefs(context).getInt("b_type_data", 0);
    }

    public static void set_b_percentage_data(Context context, int value) {
        prefs(context).edit().putInt("b_percentage_data", value).apply();
    }

    public static void set_b_loader_data(Context context, int value) {
        prefs(context).edit().putInt("b_loader_data", value).apply();
    }

    public static void set_n_type_data(Context context, int value) {
        prefs(context).edit().putInt("n_type_data", value).apply();
    }

    /**
     * Read by loadNativeAd, where the default 0 skips the native load.
     */
    public static int get_n_type_data(Context context) {
        return prefs(context).getInt("n_type_data", 0);
    }

    public static void set_n_percentage_data(Context context, int value) {
        prefs(context).edit().putInt("n_percentage_data", value).apply();
    }

    public static void set_n_loader_data(Context context, int value) {
        prefs(context).edit().putInt("n_loader_data", value).apply();
    }

    public static void set_i_type_data(Context context, int value) {
        prefs(context).edit().putInt("i_type_data", value).apply();
    }

    /**
     * Read by loadInterstitialAd, where the default 0 reports a failure at once without a request.
     */
    public static int get_i_type_data(Context context) {
        return prefs(context).getInt("i_type_data", 0);
    }

    public static void set_i_percentage_data(Context context, int value) {
        prefs(context).edit().putInt("i_percentage_data", value).apply();
    }

    public static void set_i_loader_data(Context context, int value) {
        prefs(context).edit().putInt("i_loader_data", value).apply();
    }

    public static void set_a_type_data(Context context, int value) {
        prefs(context).edit().putInt("a_type_data", value).apply();
    }

    public static int get_a_type_data(Context context) {
        return prefs(context).getInt("a_type_data", 0);
    }

    public static void set_a_percentage_data(Context context, int value) {
        prefs(context).edit().putInt("a_percentage_data", value).apply();
    }

    public static int get_a_percentage_data(Context context) {
        return prefs(context).getInt("a_percentage_data", 0);
    }

    public static void set_app_counter(Context context, int value) {
        prefs(context).edit().putInt("app_counter", value).apply();
    }

    public static int get_app_counter(Context context) {
        return prefs(context).getInt("app_counter", 0);
    }

    /**
     * Overwrites ad_count directly; incrementAdCounter and resetAdCounter both go through here.
     */
    public static void set_ad_count(Context context, int value) {
        prefs(context).edit().putInt("ad_count", value).apply();
    }

    public static void set_rotate_ad_data(Context context, boolean value) {
        prefs(context).edit().putBoolean("rotate_ad_data", value).apply();
    }

    public static void set_show_consent(Context context, boolean value) {
        prefs(context).edit().putBoolean("show_consent", value).apply();
    }

    public static void set_direct_add(Context context, boolean value) {
        prefs(context).edit().putBoolean("direct_add", value).apply();
    }

    public static void set_direct_add_progress(Context context, boolean value) {
        prefs(context).edit().putBoolean("direct_add_progress", value).apply();
    }

    public static void set_update_ad_error(Context context, boolean value) {
        prefs(context).edit().putBoolean("update_ad_error", value).apply();
    }

    public static void set_retry_ad_error(Context context, boolean value) {
        prefs(context).edit().putBoolean("retry_ad_error", value).apply();
    }

    public static void set_show_ad_border(Context context, boolean value) {
        prefs(context).edit().putBoolean("show_ad_border", value).apply();
    }

    public static void set_show_ad_on_share(Context context, boolean value) {
        prefs(context).edit().putBoolean("show_ad_on_share", value).apply();
    }

    /**
     * The b id pair feeds loadBannerAd, the n pair loadNativeAd and the i pair loadInterstitialAd,
     * each picked by its matching type value. Ids are stored and returned exactly as given, an
     * empty string when unset.
     */
    public static void set_b_admob_id_data(Context context, String value) {
        prefs(context).edit().putString("b_admob_id_data", value).apply();
    }

    public static String get_b_admob_id_data(Context context) {
        return prefs(context).getString("b_admob_id_data", "");
    }

    public static void set_b_adx_id_data(Context context, String value) {
        prefs(context).edit().putString("b_adx_id_data", value).apply();
    }

    public static String get_b_adx_id_data(Context context) {
        return prefs(context).getString("b_adx_id_data", "");
    }

    public static void set_n_admob_id_data(Context context, String value) {
        prefs(context).edit().putString("n_admob_id_data", value).apply();
    }

    public static String get_n_admob_id_data(Context context) {
        return prefs(context).getString("n_admob_id_data", "");
    }

    public static void set_n_adx_id_data(Context context, String value) {
        prefs(context).edit().putString("n_adx_id_data", value).apply();
    }

    public static String get_n_adx_id_data(Context context) {
        return prefs(context).getString("n_adx_id_data", "");
    }

    public static void set_i_admob_id_data(Context context, String value) {
        prefs(context).edit().putString("i_admob_id_data", value).apply();
    }

    public static String get_i_admob_id_data(Context context) {
        return prefs(context).getString("i_admob_id_data", "");
    }

    public static void set_i_adx_id_data(Context context, String value) {
        prefs(context).edit().putString("i_adx_id_data", value).apply();
    }

    public static String get_i_adx_id_data(Context context) {
        return prefs(context).getString("i_adx_id_data", "");
    }

    public static void set_a_admob_id_data(Context context, String value) {
        prefs(context).edit().putString("a_admob_id_data", value).apply();
    }

    public static String get_a_admob_id_data(Context context) {
        return prefs(context).getString("a_admob_id_data", "");
    }

    public static void set_a_adx_id_data(Context context, String value) {
        prefs(context).edit().putString("a_adx_id_data", value).apply();
    }

    public static String get_a_adx_id_data(Context context) {
        return prefs(context).getString("a_adx_id_data", "");
    }

    public static void set_app_token(Context context, String value) {
        prefs(context).edit().putString("app_token", value).apply();
    }

    public static void set_req_token(Context context, String value) {
        prefs(context).edit().putString("req_token", value).apply();
    }

    /**
     * Empty until set_req_token runs, and empty again after resetDefaultAppData.
     */
    public static String get_req_token(Context context) {
        return prefs(context).getString("req_token", "");
    }

    public static void set_sr_no(Context context, String value) {
        prefs(context).edit().putString("sr_no", value).apply();
    }

    /**
     * The account fields are stored as given under app_data, so a reset clears them along with the
     * ad settings.
     */
    public static void set_account_short_url(Context context, String value) {
        prefs(context).edit().putString("account_short_url", value).apply();
    }

    public static void set_account_name(Context context, String value) {
        prefs(context).edit().putString("account_name", value).apply();
    }

    public static void set_account_email(Context context, String value) {
        prefs(context).edit().putString("account_email", value).apply();
    }

    public static void set_account_privacy_policy(Context context, String value) {
        prefs(context).edit().putString("account_privacy_policy", value).apply();
    }

    /**
     * Milliseconds, compared in canAdImpressionsInterval against the time since
     * previous_load_time_mills. A value of 0 or less lets that check pass whenever the clock has
     * not gone back.
     */
    public static void set_impressions_interval(Context context, long value) {
        prefs(context).edit().putLong("impressions_interval", value).apply();
    }

    public static long get_impressions_interval(Context context) {
        return prefs(context).getLong("impressions_interval", 0);
    }

    /**
     * The value should be a System.currentTimeMillis time, since canAdImpressionsInterval
     * subtracts it from the current time. Storing 0 makes the next check measure from the epoch,
     * so it passes.
     */
    public static void set_previous_load_time_mills(Context context, long value) {
        prefs(context).edit().putLong("previous_load_time_mills", value).apply();
    }

    /**
     * Callback for loadInterstitialAd; each load ends in one of the two methods, and
     * onAdFailedToLoad is also used when the interstitial type is 0.
     */
    public interface InterstitialAdLoadingListener {
        void onAdLoaded();

        void onAdFailedToLoad();
    }
}
