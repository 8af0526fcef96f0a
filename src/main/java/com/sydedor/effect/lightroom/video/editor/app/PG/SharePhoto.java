/*
 * Screen that previews a saved image and lets the user share it. The image path arrives as the
 * image_uri extra and is shown with Glide. The share button hands the path to
 * ChangeConstants.ShareImage, the next button returns to HomeActivity, and back closes the screen.
 * An interstitial ad is requested on creation with no-op callbacks.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;

public class SharePhoto extends LocalActivity implements View.OnClickListener {

    ImageView img_right, img_share, share_other;
    LinearLayout ll_back, ll_next;
    private String image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        updateActivity(this);
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }
        });
        Init();
    }

    private void Init() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            // finish() does not stop this method, so the views below are still set up, with
            // image_path null, before the activity closes.
            finish();
        }

        ((TextView) findViewById(R.id.header_name)).setText(getResources().getString(R.string.share));
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        img_right = findViewById(R.id.img_right);
        img_right.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_home));
        img_share = findViewById(R.id.img_share);
        Glide.with(getApplicationContext()).load(image_path).into(img_share);
        share_other = findViewById(R.id.share_other);
        share_other.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every tap on this screen, including back, increments the ad counter before the switch
        // runs.
        AdUtils.incrementAdCounter(getActivity());
        switch (v.getId()) {
            case R.id.ll_back:

                finish();
                break;
            case R.id.ll_next:
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity in the task and removes the
                // screens above it; finish() also closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.share_other:
                ChangeConstants.ShareImage(getActivity(), image_path);
                break;
        }
    }


}
