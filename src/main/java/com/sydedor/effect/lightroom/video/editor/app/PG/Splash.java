/*
 * Runs the app's launch screen: it shows a spinner, checks the network, fetches remote app
 * configuration, stores it through AdUtils, then runs the consent check and ad SDK setup before
 * moving on to HomeActivity. Control passes through delayed runnables on one main-thread Handler:
 * checkConnection starts the web call, a successful parse leads to initializeConsentSDK, and the
 * ads initialization callback schedules startApplication, which tries an app-open ad and then
 * opens the home screen. Each retry path (dialogs, onNewIntent, onActivityResult) re-posts
 * checkConnection, and back or destroy cancels both pending runnables so none fires after the
 * screen is gone.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.ump.FormError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ConsentSDK;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.alert_dialog.AlertDialogManager;
import com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask.OnServerMaintenanceClickListener;
import com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask.RequestHandler;
import com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask.RequestListener;
import com.sydedor.effect.lightroom.video.editor.app.Utility.healper.DataUrls;
import com.sydedor.effect.lightroom.video.editor.app.Utility.objects.MetaValuesData;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

/**
 * The activity is the launcher screen. Every step after onCreate runs on the main looper, so the
 * fields below are only touched from one thread.
 */
public class Splash extends AppCompatActivity {
    /**
     * The simple class name is used as the log tag by both Debug and Log calls.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final AlertDialogManager alert = new AlertDialogManager();
    /**
     * Created lazily on the first web call and then reused, so a "try again" from a maintenance
     * dialog sends its request through the same handler.
     */
    private RequestHandler requestHandler;
    /**
     * The single scheduler for checkConnection and startApplication; both onBackPressed and
     * onDestroy rely on removing callbacks from this instance.
     */
    private Handler handler;
    /**
     * The skip button. It stays hidden until an app-open ad is about to be shown.
     */
    private Button lay_lets_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The indeterminate drawable is replaced with a white Wave animation, so the bar animates
        // instead of showing a fixed progress value.
        ProgressBar progressBar = findViewById(R.id.custom_progress);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.white));
        progressBar.setIndeterminateDrawable(wave);

        lay_lets_start = findViewById(R.id.lay_lets_start);
        // The button starts hidden; onCallAppOpenAd shows it and the ad-complete callback hides it
        // again.
        lay_lets_start.setVisibility(View.GONE);
        lay_lets_start.setOnClickListener(view -> {
            // Cancels any pending startApplication before opening the home screen directly, so the
            // scheduled app-open ad path does not start a second launch.
            handler.removeCallbacks(startApplication);
            startMainActivity();
        });

        handler = new Handler(Looper.getMainLooper());
        // Clearing first and then posting keeps at most one checkConnection pending. The 100 ms
        // delay lets onCreate finish before the network check runs.
        handler.removeCallbacks(checkConnection);
        handler.postDelayed(checkConnection, 100);
    }

    /**
     * Shows the skip button while MyApplication tries to display an app-open ad. The home screen
     * opens from the ad-complete callback, or at once if the Application is not a MyApplication.
     */
    public void onCallAppOpenAd() {
        Application application = getApplication();
        if (!(application instanceof MyApplication)) {
            Debug.e(TAG, "Failed to cast application to MyApplication.");
            // Without the expected Application subclass no ad can be shown, so the user goes
            // straight to the home screen instead of being left on the splash.
            startMainActivity();
            return;
        }
        lay_lets_start.setVisibility(View.VISIBLE);
        ((MyApplication) application).showAdIfAvailable(Splash.this,
                () -> {
                    Debug.e(TAG, "AppOpenAd onShowAdComplete");
                    lay_lets_start.setVisibility(View.GONE);
                    startMainActivity();
                });
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity at the top of the stack instead of
     * stacking a new one. Request code 366 is matched in onActivityResult to decide whether this
     * screen finishes.
     */
    public void startMainActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 366);
    }

    /**
     * Posted 5000 ms after ads initialization, or after a failure in it. Removing itself first
     * drops any duplicate that may still be queued before the ad flow starts.
     */
    Runnable startApplication = () -> {
        handler.removeCallbacks(this.startApplication);
        onCallAppOpenAd();
    };

    /**
     * Either starts the configuration request or shows the no-internet dialog. The dialog's own
     * code decides whether a return to this screen re-runs the check.
     */
    Runnable checkConnection = () -> {
        handler.removeCallbacks(this.checkConnection);
        if (Utils.isInternetConnected(getActivity())) {
            WebserviceCall();
        } else {
            alert.showNoInternetSettingDialog(getActivity(), true);
        }
    };

    // Web service Call for fetching app data
    private void WebserviceCall() {
        try {
            // Request parameters and the endpoint come from DataUrls. Any exception while building
            // them falls to the outer catch and shows the generic server alert.
            RequestParams params = DataUrls.getRequestParamsStart(getActivity());
            String url = DataUrls.getUrlCallAppsData();
            if (requestHandler == null) {
                requestHandler = new RequestHandler(getActivity());
            }
            requestHandler.makeRequest(url, params, new RequestListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        if (statusCode == 200) {
                            // The bytes are decoded with the charset name kept in a string
                            // resource, so an unsupported name throws and reaches the outer catch.
                            String strResponse = new String(response, getString(R.string.lbl_utf8));
                            // An empty body with status 200 is treated as server maintenance, not
                            // as a parse failure, and gets the retry dialog below.
                            if (!strResponse.isEmpty()) {
                                Debug.e(TAG, "UpdateAppData response:" + strResponse);
                                try {
                                    // A TypeToken is used so Gson gets the full target type. A
                                    // body that is not valid JSON throws JsonSyntaxException,
                                    // which the inner catch handles.
                                    Type type = new TypeToken<MetaValuesData>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    MetaValuesData appInfoObject = gson.fromJson(strResponse, type);

                                    // Only statuscode 1 with a non-null addDatas block is applied.
                                    // Any other code, or a null parse result (for example from a
                                    // JSON literal null), shows the alert that closes the screen.
                                    if (appInfoObject != null && appInfoObject.statuscode == 1) {
                                        if (appInfoObject.addDatas != null) {
                                            // Stored defaults are reset before the new values are
                                            // written. Fields skipped below because they are null
                                            // therefore keep whatever the reset left, not values
                                            // from an earlier launch.
                                            AdUtils.resetDefaultAppData(getActivity());

                                            AdUtils.set_app_update_data(getActivity(), appInfoObject.addDatas.app_update);
                                            AdUtils.set_mediation_fb_data(getActivity(), appInfoObject.addDatas.mediation_fb);
                                            // The server sends these switches as integers. Only
                                            // the exact value 1 turns a flag on, so 0, 2 or -1 all
                                            // store false.
                                            AdUtils.set_rotate_ad_data(getActivity(), appInfoObject.addDatas.rotate_data == 1);
                                            AdUtils.set_show_consent(getActivity(), appInfoObject.addDatas.show_consent == 1);
                                            AdUtils.set_direct_add(getActivity(), appInfoObject.addDatas.direct_add == 1);
                                            AdUtils.set_direct_add_progress(getActivity(), appInfoObject.addDatas.direct_add_progress == 1);
                                            AdUtils.set_update_ad_error(getActivity(), appInfoObject.addDatas.update_ad_error == 1);
                                            AdUtils.set_retry_ad_error(getActivity(), appInfoObject.addDatas.retry_ad_error == 1);
                                            AdUtils.set_show_ad_border(getActivity(), appInfoObject.addDatas.show_ad_border == 1);
                                            AdUtils.set_show_ad_on_share(getActivity(), appInfoObject.addDatas.show_ad_on_share == 1);

                                            //Banner Ad Data
                                            AdUtils.resetBannerAdLoadingCounter(getActivity());
                                            // Each ad format (banner b, native n, interstitial i,
                                            // app open a) first resets its loading counter, then
                                            // stores type, percentage and, except for app open,
                                            // loader. Unit ids are written only when present.
                                            AdUtils.set_b_type_data(getActivity(), appInfoObject.addDatas.b_type);
                                            AdUtils.set_b_percentage_data(getActivity(), appInfoObject.addDatas.b_percentage);
                                            AdUtils.set_b_loader_data(getActivity(), appInfoObject.addDatas.b_loader);
                                            if (appInfoObject.addDatas.b_admob_id != null) {
                                                AdUtils.set_b_admob_id_data(getActivity(), appInfoObject.addDatas.b_admob_id);
                                            }
                                            if (appInfoObject.addDatas.b_adx_id != null) {
                                                AdUtils.set_b_adx_id_data(getActivity(), appInfoObject.addDatas.b_adx_id);
                                            }

                                            // Native Advance Ad Data
                                            AdUtils.resetNativeAdvanceAdLoadingCounter(getActivity());
                                            AdUtils.set_n_type_data(getActivity(), appInfoObject.addDatas.n_type);
                                            AdUtils.set_n_percentage_data(getActivity(), appInfoObject.addDatas.n_percentage);
                                            AdUtils.set_n_loader_data(getActivity(), appInfoObject.addDatas.n_loader);
                                            if (appInfoObject.addDatas.n_admob_id != null) {
                                                AdUtils.set_n_admob_id_data(getActivity(), appInfoObject.addDatas.n_admob_id);
                                            }
                                            if (appInfoObject.addDatas.n_adx_id != null) {
                                                AdUtils.set_n_adx_id_data(getActivity(), appInfoObject.addDatas.n_adx_id);
                                            }

                                            // Interstitial Ad Data
                                            AdUtils.resetInterstitialAdLoadingCounter(getActivity());
                                            AdUtils.set_i_type_data(getActivity(), appInfoObject.addDatas.i_type);
                                            AdUtils.set_i_percentage_data(getActivity(), appInfoObject.addDatas.i_percentage);
                                            AdUtils.set_i_loader_data(getActivity(), appInfoObject.addDatas.i_loader);
                                            if (appInfoObject.addDatas.i_admob_id != null) {
                                                AdUtils.set_i_admob_id_data(getActivity(), appInfoObject.addDatas.i_admob_id);
                                            }
                                            if (appInfoObject.addDatas.i_adx_id != null) {
                                                AdUtils.set_i_adx_id_data(getActivity(), appInfoObject.addDatas.i_adx_id);
                                            }

                                            // App Open Ad Data
                                            AdUtils.resetAppOpenLoadingCounter(getActivity());
                                            AdUtils.set_a_type_data(getActivity(), appInfoObject.addDatas.a_type);
                                            AdUtils.set_a_percentage_data(getActivity(), appInfoObject.addDatas.a_percentage);
                                            if (appInfoObject.addDatas.a_admob_id != null) {
                                                AdUtils.set_a_admob_id_data(getActivity(), appInfoObject.addDatas.a_admob_id);
                                            }
                                            if (appInfoObject.addDatas.a_adx_id != null) {
                                                AdUtils.set_a_adx_id_data(getActivity(), appInfoObject.addDatas.a_adx_id);
                                            }

                                            // Token, serial and account fields are optional in the
                                            // response; a null leaves the value set by
                                            // resetDefaultAppData unchanged.
                                            if (appInfoObject.addDatas.app_token != null) {
                                                AdUtils.set_app_token(getActivity(), appInfoObject.addDatas.app_token);
                                            }

                                            if (appInfoObject.addDatas.req_token != null) {
                                                AdUtils.set_req_token(getActivity(), appInfoObject.addDatas.req_token);
                                            }

                                            if (appInfoObject.addDatas.srno != null) {
                                                AdUtils.set_sr_no(getActivity(), appInfoObject.addDatas.srno);
                                            }
                                            if (appInfoObject.addDatas.account_short_url != null) {
                                                AdUtils.set_account_short_url(getActivity(), appInfoObject.addDatas.account_short_url);
                                            }
                                            if (appInfoObject.addDatas.account_name != null) {
                                                AdUtils.set_account_name(getActivity(), appInfoObject.addDatas.account_name);
                                            }
                                            if (appInfoObject.addDatas.account_email != null) {
                                                AdUtils.set_account_email(getActivity(), appInfoObject.addDatas.account_email);
                                            }
                                            if (appInfoObject.addDatas.account_privacy_policy != null) {
                                                AdUtils.set_account_privacy_policy(getActivity(), appInfoObject.addDatas.account_privacy_policy);
                                            }

                                            AdUtils.set_app_counter(getActivity(), appInfoObject.addDatas.app_counter);
                                            // The interval is multiplied by 1000L, so the long
                                            // product cannot overflow int. For example, 30 is
                                            // stored as 30000.
                                            AdUtils.set_impressions_interval(getActivity(), appInfoObject.addDatas.impressions_interval * 1000L);
                                            // The ad count is read back from storage after the
                                            // counter is written, so with app_counter 4 it becomes
                                            // 5.
                                            AdUtils.set_ad_count(getActivity(), AdUtils.get_app_counter(getActivity()) + 1);
                                            // The last load time is backdated by one full
                                            // interval, so the first impression check sees the
                                            // interval as already passed. With an interval of
                                            // 30000 it stores now minus 30000.
                                            AdUtils.set_previous_load_time_mills(getActivity(), System.currentTimeMillis() - AdUtils.get_impressions_interval(getActivity()));

                                            // Consent and ad SDK setup start only after all
                                            // configuration is stored, because showAppOpenAd and
                                            // the mediation check read those stored values.
                                            initializeConsentSDK();
                                        } else {
                                            alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), () -> getActivity().onBackPressed());
                                        }
                                    } else {
                                        alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), () -> getActivity().onBackPressed());
                                    }
                                } catch (JsonSyntaxException | NumberFormatException e) {
                                    // A parse or number error shows the same alert as a bad status
                                    // code, and its button closes the screen.
                                    e.printStackTrace();
                                    alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), () -> getActivity().onBackPressed());
                                }
                            } else {
                                alert.showServerMaintenanceDialog(getActivity(), new OnServerMaintenanceClickListener() {
                                    @Override
                                    public void onClickTryAgain() {
                                        // "Try again" repeats the whole chain from the
                                        // connectivity check rather than only resending the
                                        // request, so a lost connection is reported again.
                                        handler.removeCallbacks(checkConnection);
                                        handler.postDelayed(checkConnection, 100);
                                    }

                                    @Override
                                    public void onClickTryLater() {
                                        // "Try later" leaves through onBackPressed, which also
                                        // cancels any pending runnables.
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                        } else {
                            // Any HTTP status other than 200 that reaches onSuccess gets the same
                            // maintenance dialog as an empty body.
                            alert.showServerMaintenanceDialog(getActivity(), new OnServerMaintenanceClickListener() {
                                @Override
                                public void onClickTryAgain() {
                                    handler.removeCallbacks(checkConnection);
                                    handler.postDelayed(checkConnection, 100);
                                }

                                @Override
                                public void onClickTryLater() {
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                        alert.showAlertDialog(getActivity(), getString(R.string.server_alert), getString(R.string.msg_server_some_thing_wrong), () -> getActivity().onBackPressed());
                    }
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onServerError() {
                    alert.showServerMaintenanceDialog(getActivity(), new OnServerMaintenanceClickListener() {
                        @Override
                        public void onClickTryAgain() {
                            handler.removeCallbacks(checkConnection);
                            handler.postDelayed(checkConnection, 100);
                        }

                        @Override
                        public void onClickTryLater() {
                            getActivity().onBackPressed();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
            alert.showAlertDialog(getActivity(), getString(R.string.server_alert),
                    getString(R.string.msg_server_some_thing_wrong), () -> getActivity().onBackPressed());
        }
    }

    /**
     * The consent result and any consent error are only logged. Ads initialization continues in
     * every case, so app start never blocks on consent.
     */
    public void initializeConsentSDK() {
        ConsentSDK consentSDK = new ConsentSDK.Builder(getActivity())
                .build();
        consentSDK.checkConsentInformation(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError consentError) {
                Log.e(TAG, "isRequestLocationInEeaOrUnknown:" + isRequestLocationInEeaOrUnknown);
                Log.e(TAG, "isConsentStatus:" + isConsentStatus);
                if (consentError != null) {
                    Log.e(TAG, "ConsentInformation:" + consentError.getMessage());
                    Log.e(TAG, "ConsentInformation:" + consentError.getErrorCode());
                }

                try {
                    // Facebook mediation is set up before the main ads initialization, and only
                    // when the stored mediation flag is exactly 1.
                    if (AdUtils.get_mediation_fb_data(getActivity()) == 1) {
                        ((MyApplication) getActivity().getApplicationContext()).initFacebookMediationAd();
                    }
                    ((MyApplication) getActivity().getApplicationContext()).initializeMobileAds(initializationStatus -> {
                        // Logs the adapter names reported by the ads SDK, then starts loading the
                        // app-open ad and schedules startApplication.
                        String statusString = initializationStatus.getAdapterStatusMap().keySet().toString();
                        Debug.e(TAG, "initializationStatus:" + statusString);
                        showAppOpenAd();
                        handler.removeCallbacks(startApplication);
                        // The 5000 ms delay gives the app-open ad time to load before
                        // onCallAppOpenAd tries to show it.
                        handler.postDelayed(startApplication, 5000);
                    });
                } catch (Exception e) {
                    // If ads setup throws, for example because the application context is not a
                    // MyApplication, the same 5000 ms start is still scheduled so the user reaches
                    // the home screen.
                    e.printStackTrace();
                    handler.removeCallbacks(startApplication);
                    handler.postDelayed(startApplication, 5000);
                }
            }
        });
    }

    public void showAppOpenAd() {
        // An a_type of 0 turns off the app-open ad, so no ad manager is created. Any other stored
        // value starts it for this activity.
        if (AdUtils.get_a_type_data(getActivity()) != 0) {
            try {
                ((MyApplication) getActivity().getApplicationContext()).initAppOpenManager(getActivity());
            } catch (Exception e) {
                // A failure here is only printed. startApplication is scheduled right after this
                // call by the caller, so the launch continues.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both runnables are removed before leaving, so neither a pending check nor an ad attempt
        // runs against a finishing activity.
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(startApplication);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Repeats the cleanup for when the activity is destroyed without a back press, such as
        // through finish after the home screen returns RESULT_OK.
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(startApplication);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the launcher is brought forward again with a new intent, the full connectivity and
        // configuration check reruns after one second.
        Debug.e(TAG, "onUserLeaveHint onNewIntent");
        handler.removeCallbacks(checkConnection);
        handler.postDelayed(checkConnection, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e(TAG, "onActivityResult requestCode:" + requestCode);
        Debug.e(TAG, "onActivityResult resultCode:" + resultCode);

        // Request code 366 is the one startMainActivity uses for the home screen.
        if (requestCode == 366) {
            // Any result other than RESULT_OK keeps this screen in the back stack.
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 362) {
            // Request code 362 makes the screen re-run the connectivity check one second after
            // that activity returns, whatever its result code.
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 1000);
        }
    }

    /**
     * Returns this activity, so the anonymous listeners and lambdas above can reach the activity
     * without writing Splash.this.
     */
    public AppCompatActivity getActivity() {
        return this;
    }
}
