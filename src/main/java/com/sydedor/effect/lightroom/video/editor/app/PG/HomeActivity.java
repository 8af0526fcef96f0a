/*
 * Serves as the app's start screen, where five image buttons lead to sharing, the editor, the
 * store listing, saved work and the privacy policy. On creation it wires every button to this
 * activity's onClick, shows an update dialog when the version stored by AdUtils exceeds the
 * installed version code, starts interstitial and native ad loading, and registers a back-press
 * callback. The editor path first asks for camera and microphone permissions and, once they are
 * granted, creates the output folder before opening EffectList.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.EffectList;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ExitStrategy;
import com.sydedor.effect.lightroom.video.editor.app.Utility.alert_dialog.AlertDialogManager;

import java.io.File;

public class HomeActivity extends LocalActivity implements View.OnClickListener {
    public static String TAG = HomeActivity.class.getSimpleName();
    /**
     * All five views share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    ImageView ll_start, ll_share, ll_rate_us, ll_my_work, ll_p_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        updateActivity(this);
        ll_share = findViewById(R.id.ll_share);
        ll_start = findViewById(R.id.ll_start);
        ll_rate_us = findViewById(R.id.ll_rate_us);
        ll_my_work = findViewById(R.id.ll_my_work);
        ll_p_policy = findViewById(R.id.ll_p_policy);
        ll_share.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        ll_rate_us.setOnClickListener(this);
        ll_my_work.setOnClickListener(this);
        ll_p_policy.setOnClickListener(this);

        // The dialog appears only when the stored version is strictly greater; equal codes show
        // nothing.
        if (AdUtils.get_app_update_data(getActivity()) > AdUtils.getAppVersionCode(getActivity())) {
            new AlertDialogManager().updateAPKDialog(getActivity());
        }
        // Both callbacks are empty, so the outcome of the interstitial load is ignored on this
        // screen.
        AdUtils.InterstitialAdLoadingListener interstitialAdLoadingListener = new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad() {
            }
        };
        loadInterstitialAd(interstitialAdLoadingListener);
        loadNativeAd();
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Enabled from construction, so while the activity is active this replaces the default back
     * behaviour.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // When ExitStrategy allows exit the whole task moves to the background instead of the
            // activity finishing; otherwise a 3000 ms delay starts and a toast asks for a second
            // press.
            if (ExitStrategy.canExit()) {
                moveTaskToBack(true);
            } else {
                ExitStrategy.startExitDelay(3000);
                Toast.makeText(getActivity(), "Press Back twice to Exit", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Every button tap counts toward the ad counter, including taps that leave the app.
        AdUtils.incrementAdCounter(getActivity());
        switch (view.getId()) {
            case R.id.ll_share:
                ChangeConstants.shareAppUrl(getActivity());
                break;
            case R.id.ll_start:
                // Only onGranted is overridden, so if the user refuses, nothing opens and the user
                // stays on this screen.
                Permissions.check(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, "storage permissions are required because...", new Permissions.Options()
                        .setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        MakeDirectory();
                        Intent intent = new Intent(getApplicationContext(), EffectList.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ll_rate_us:
                // Relies on an app that handles the market: scheme; with none installed,
                // startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sydedor.effect.lightroom.video.editor.app")));
                break;
            case R.id.ll_my_work:
                startActivity(new Intent(getApplicationContext(), MyWorkAlbum.class));
                break;
            case R.id.ll_p_policy:
                startActivity(new Intent(getApplicationContext(), Privacy_policy.class));
                break;
        }
    }

    /**
     * Any exception while building or creating the directory is printed and swallowed, so
     * EffectList still opens afterwards.
     */
    private void MakeDirectory() {
        try {
            File directory = new File(ChangeConstants.getDirPath(getActivity()));
            directory.mkdirs();
            directory.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
