/*
 * Checks Home's behaviour and its related screens under Robolectric. Each test builds its own
 * HomeActivity through home() after storing any settings it reads through AdUtils setters. The
 * tests read the intents that the app asks to start through Host.nextStarted and advance the
 * looper clock with Host.run for timed rules. They infer the app-open ad requests by counting log
 * lines.
 */
package com.sydedor.effect.lightroom.video.editor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.HomeActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.MyApplication;
import com.sydedor.effect.lightroom.video.editor.app.PG.MyWorkAlbum;
import com.sydedor.effect.lightroom.video.editor.app.PG.Privacy_policy;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.EffectList;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home's buttons, the back-twice rule, the update dialog, Privacy policy and the app-open flow.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Used as the Context for AdUtils settings and for the package name in expected market links.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Settings stored before this call are read when the activity is created and resumed.
     */
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the next intent the click started, or null if it started none.
     */
    private static Intent click(View view) {
        view.performClick();
        return Host.nextStarted();
    }

    @Test
    public void eachButtonOpensItsScreenOrIntent() {
        HomeActivity home = home();
        // Share goes through a chooser, so the ACTION_SEND intent sits inside EXTRA_INTENT.
        Intent share = click(home.findViewById(R.id.ll_share)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
        assertEquals("market://details?id=" + app.getPackageName(), click(home.findViewById(R.id.ll_rate_us)).getDataString());
        assertEquals(MyWorkAlbum.class.getName(), click(home.findViewById(R.id.ll_my_work)).getComponent().getClassName());
        assertEquals(Privacy_policy.class.getName(), click(home.findViewById(R.id.ll_p_policy)).getComponent().getClassName());
    }

    /** One tap of Start: the prompt asks for the camera and microphone; granting both opens the effects. */
    @Test
    public void startOpensTheEffectsOnlyWhenThePromptGrantsBoth() {
        HomeActivity home = home();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The denied round runs first. Each round taps Start again and gets a new prompt.
        for (int[] answer : new int[][]{denied, granted}) {
            home.findViewById(R.id.ll_start).performClick();
            PermissionsActivity prompt = Host.open(PermissionsActivity.class, 1_000);
            // The prompt itself starts the system's permission request.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Host.nextStarted().getAction());
            ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
            assertArrayEquals(both, request.requestedPermissions);
            // Delivers the answer directly, as the system would after the user's choice.
            prompt.onRequestPermissionsResult(request.requestCode, both, answer);
            assertTrue(prompt.isFinishing());
        }
        // Only the granted round opened EffectList. The null after it shows that the denied round
        // started nothing.
        assertEquals(EffectList.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertNull(Host.nextStarted());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        HomeActivity home = home();
        home.onBackPressed();
        assertEquals("Press Back twice to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // Advances the looper clock 3.5 s, past the 3 s window, so the next press counts as a
        // first press again.
        Host.run(3_500);
        home.onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // This second press within the window moves the task to the back.
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() {
        // A stored version equal to the installed one shows no dialog. With installed code 5,
        // storing 5 shows nothing and storing 6 shows the dialog.
        AdUtils.set_app_update_data(app, AdUtils.getAppVersionCode(app));
        home();
        assertNull(Host.dialogMessage());

        AdUtils.set_app_update_data(app, AdUtils.getAppVersionCode(app) + 1);
        home();
        assertEquals(app.getString(R.string.msg_app_update), Host.dialogMessage());
        // The positive button opens the app's market page.
        Host.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), Host.nextStarted().getDataString());
    }

    @Test
    public void screensReportAdsThatDoNotLoadAndHideTheBannerSpace() {
        AdUtils.set_i_type_data(app, 1);
        AdUtils.set_b_type_data(app, 2);
        EffectList screen = Robolectric.buildActivity(EffectList.class).setup().get();
        // A one-element array lets the anonymous listener record the failure, since captured
        // locals must be effectively final.
        boolean[] failed = {false};
        screen.loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
                failed[0] = true;
            }
        });
        // 100 ms of looper time is enough for the failure to reach the listener.
        Host.run(100);
        assertTrue(failed[0]);
        // Once ads fail to load, the banner space is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ad).getVisibility());
    }

    @Test
    public void privacyPolicyShowsProgressUntilThePageFinishes() {
        Privacy_policy policy = Robolectric.buildActivity(Privacy_policy.class).setup().get();
        WebView webView = policy.findViewById(R.id.mWebView);
        assertEquals("https://privacy-policy.example", shadowOf(webView).getLastLoadedUrl());
        // The progress dialog shows while the page loads.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        // Ends the load by calling the WebView client's onPageFinished directly.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://privacy-policy.example");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        policy.findViewById(R.id.ll_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void appOpenFlowEndsInTheListenerWhenNoAdLoadsAndReturnsOnForeground() throws Exception {
        // Creates the manifest's providers so that lifecycle-process starts and the process
        // reports its start and stop.
        Host.createProviders();
        AdUtils.set_a_type_data(app, 3);
        AdUtils.set_a_percentage_data(app, 3);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MyApplication application = (MyApplication) app;
        // The manager starts loading an ad. The second of looper time below lets that attempt end.
        application.initAppOpenManager(home.get());
        Host.run(1_000);
        boolean[] done = {false};
        application.showAdIfAvailable(home.get(), () -> done[0] = true);
        // The listener must run at once, since done is checked right after the call.
        assertTrue(done[0]);

        // Back from the background, process ON_START asks the manager for an ad again.
        int asked = notReady();
        // Sends the process to the background. The run covers the delay before
        // ProcessLifecycleOwner reports the stop.
        home.pause().stop();
        Host.run(1_000);
        home.start();
        Host.run(100);
        // Coming back to the foreground must add exactly one "not ready" log line, that is, one
        // new request.
        assertEquals(asked + 1, notReady());
    }

    /**
     * ShadowLog keeps every line of the test, so callers compare counts taken before and after.
     */
    private static int notReady() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocalBaseActivity")) {
            count += item.msg.equals("The app open ad is not ready yet.") ? 1 : 0;
        }
        return count;
    }
}
