/*
 * Lets the user pick a square crop region over an image and hands that region back to the calling
 * activity as text. onCreate reads the image path from the "image_uri" extra before building the
 * view, so the Glide load in initView has a path to fetch, and the bitmap is placed in the
 * CropImageView once it arrives. Tapping next packs the crop rectangle into a "W:H:LEFT:TOP"
 * string under "cropp_path" with RESULT_OK and closes; tapping back closes without setting a
 * result.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;

public class Crop extends LocalActivity {

    private CropImageView cropImageView;
    private LinearLayout ll_back, ll_next;
    /**
     * Path or URI string from the "image_uri" extra; it stays null when the bundle or that key is
     * absent.
     */
    private String file_path;
    String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        // Must run before initView, since initView passes file_path to Glide.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("image_uri")) {
                file_path = bundle.getString("image_uri");
                Debug.e(TAG, "file_path:" + file_path);
            }
        }
    }

    private void initView() {
        TextView txt_header_name = findViewById(R.id.header_name);
        txt_header_name.setText(getResources().getString(R.string.crop));
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(mOnClickListener);
        cropImageView = findViewById(R.id.cropimageview);
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnClickListener);
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(file_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        cropImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Counts every tap, next and back alike, before the branch runs.
            AdUtils.incrementAdCounter(getActivity());
            if (v == ll_next) {
                // Each float edge is cast to int, dropping the fraction, so a 512.8-pixel height
                // becomes 512.
                int H = (int) cropImageView.getActualCropRect().height();
                int W = (int) cropImageView.getActualCropRect().width();
                int LEFT = (int) cropImageView.getActualCropRect().left;
                int TOP = (int) cropImageView.getActualCropRect().top;
                Debug.e(TAG, "H----->" + H);
                Debug.e(TAG, "W----->" + W);
                Debug.e(TAG, "LEFT----->" + LEFT);
                Debug.e(TAG, "TOP----->" + TOP);
                Intent returnIntent = new Intent();
                // Order is width, height, left, top: a 500 by 480 crop at (20, 60) gives
                // "500:480:20:60".
                returnIntent.putExtra("cropp_path", (W + ":" + H + ":" + LEFT + ":" + TOP));
                setResult(RESULT_OK, returnIntent);
                finish();
            } else if (v == ll_back) {
                // No setResult call here, so the caller receives the activity's default cancelled
                // result.
                finish();
            }
        }
    };

}
