/*
 * Shows a two-column grid of 42 light-effect GIF previews from the server and turns a tapped
 * preview into the URL of the matching .mp4 clip. The touch listener stores that URL in the static
 * singleimgpath. ClickItems then either opens EffectCheck with it (type 1) or downloads it with
 * DownloadImage and saves it through storeImage. Static fields (context, singleimgpath,
 * DownloadType) carry state from the activity instance to the static methods, so ClickItems acts
 * on whatever path the last intercepted tap stored.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedor.effect.lightroom.video.editor.app.PG.LocalActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.Adp.ADPGif;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class EffectList extends LocalActivity {
    /**
     * Static so that the static ClickItems and DownloadImage can reach the screen. Each new
     * instance overwrites it in Init.
     */
    public static Context context;
    /**
     * Set in Init and static so the static methods can log with it.
     */
    public static String TAG;
    ADPGif aDPGif;
    View ChildView1;
    int rvimPosition1;
    /**
     * singleimgpath holds the .mp4 URL of the last tapped item; positionImgpath only keeps the
     * value ClickItems received.
     */
    static String singleimgpath, positionImgpath;
    /**
     * Static, so it outlives each screen; its index matches the adapter position.
     */
    public static ArrayList<String> VideoPaths = new ArrayList<>();
    /**
     * Set by ClickItems and read later by storeImage, after the download finishes.
     */
    static int DownloadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_list);
        updateActivity(EffectList.this);

        // Both callbacks do nothing; loading is started with no follow-up.
        loadInterstitialAd(new AdUtils.InterstitialAdLoadingListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad() {
            }
        });
        loadBannerAd();

        Init();
    }

    private void Init() {
        TextView txt_title_header = findViewById(R.id.header_name);
        txt_title_header.setText("Effects");
        LinearLayout ll_back = findViewById(R.id.ll_back);
        LinearLayout ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TAG = "EffectList";
        context = getActivity();
        // Cleared first because the static list outlives each instance; otherwise every new screen
        // would append 42 more URLs.
        VideoPaths.clear();
        // i runs from 0 to 41 inclusive, giving 42 URLs, light_0.gif through light_41.gif.
        for (int i = 0; i <= 41; i++) {
            VideoPaths.add(ChangeConstants.getServerUrlPath("LightEffect/Lightgifs/") + "light_" + i + ".gif");
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        aDPGif = new ADPGif(getActivity());
        recyclerView.setAdapter(aDPGif);
        aDPGif.addAll(VideoPaths);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true, so the detector reports true for the finger lift that
            // ends a tap, and the path is stored only then.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                ChildView1 = rv.findChildViewUnder(e.getX(), e.getY());

                if (ChildView1 != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position indexes VideoPaths directly, because the adapter was
                    // filled from this list.
                    rvimPosition1 = rv.getChildAdapterPosition(ChildView1);
                    singleimgpath = VideoPaths.get(rvimPosition1);
                    // Example: ".../Lightgifs/light_5.gif" becomes ".../LightV/light_5.mp4" after
                    // both replacements.
                    singleimgpath = singleimgpath.replace("Lightgifs", "LightV");
                    singleimgpath = singleimgpath.replace(".gif", ".mp4");
                }

                // Returning false leaves the gesture to the item views, so they still receive the
                // tap after the path is stored.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

    }

    /**
     * Type 1 opens EffectCheck with the stored clip URL. Any other type downloads that URL in the
     * background when a connection is available, and shows a toast otherwise. positionval is only
     * logged and kept.
     */
    public static void ClickItems(String positionval, int type) {
        Debug.e(TAG, "CLICK" + " singleimgpath-------->" + singleimgpath);
        Debug.e(TAG, "CLICK" + " position-------->" + positionval);
        Debug.e(TAG, "CLICK" + " type-------->" + type);
        positionImgpath = positionval;
        DownloadType = type;
        if (type == 1) {
            Intent intent = new Intent(context, EffectCheck.class);
            intent.putExtra("vpath", singleimgpath);
            context.startActivity(intent);
        } else {
            if (Utils.isInternetConnected(context)) {
                new DownloadImage().execute(singleimgpath);
            } else {
                Toast.makeText(context, "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * DownloadType chooses the message. Type 1 only shows a toast, type 2 also shares the saved
     * file, and any other value saves without a message.
     */
    public static void storeImage(byte[] image) {
        // Saves under the name "PGS_" plus the current time in ms, with extension "mp4"; the
        // returned name is what ShareImage receives.
        String filename = Utils.savePicture(context, image, "PGS_" + System.currentTimeMillis(), 100, "mp4");
        if (DownloadType == 1) {
            Toast.makeText(context, "Download completed.", Toast.LENGTH_SHORT).show();
        } else if (DownloadType == 2) {
            Toast.makeText(context, "Successfully Saved.", Toast.LENGTH_SHORT).show();
            ShareImage(filename);
        }

    }

    public static class DownloadImage extends AsyncTask<String, Void, byte[]> {
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // context comes from getActivity in Init, so the cast holds; the dialog is dismissed
            // in onPostExecute on both the success and failure paths.
            Utils.progressDialog((Activity) context);
        }

        /**
         * Returns the downloaded bytes, or null when the request fails; the error is only logged.
         */
        private byte[] downloadBytes(String sUrl) {
            byte[] data = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download the clip from URL
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads in 8 KB chunks until read returns -1, so the whole clip is held in memory
                // before saving.
                for (int count; (count = inputStream.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, count);
                }
                data = bytes.toByteArray();
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected byte[] doInBackground(String... params) {
            return downloadBytes(params[0]);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            // Save the clip to device
            if (result != null) {
                storeImage(result);
            } else {
                Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
            // Dismissed after storeImage, so the dialog also covers the save.
            Utils.progressDialogDismiss();
        }
    }

    public static void ShareImage(String path) {
        // Sharing is passed to ChangeConstants with the static context.
        ChangeConstants.ShareImage(context, path);
    }

}
