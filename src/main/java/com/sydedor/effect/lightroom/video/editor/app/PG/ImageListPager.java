/*
 * Shows the image paths passed in the launching intent as a swipeable full-screen gallery with
 * pinch zoom, starting at the given position. Page changes keep Imagepath and positionPager
 * pointing at the visible image, and the share, save and delete buttons all act on those two
 * fields. Tab type 2 offers delete instead of save. For tab type 1, share first downloads the path
 * as a URL on a background task, saves the decoded bitmap through storeImage, then shares the
 * saved file. Deleting removes the file and its list entry and closes the screen once the list is
 * empty.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sydedor.effect.lightroom.video.editor.app.PG.Fragments.SavedImageList;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;
import com.sydedor.effect.lightroom.video.editor.app.Utility.PinchZoom.ImageMatrixTouchHandler;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageListPager extends LocalActivity implements View.OnClickListener {
    /**
     * Path of the page currently shown; share, save and download all read it.
     */
    String Imagepath;
    ArrayList<String> imglist;
    /**
     * Index of the visible page in imglist, handed to the delete dialog.
     */
    int positionPager;
    /**
     * Set to "YES" once a file has been deleted here.
     */
    String flagdelete = "NO";
    ImgPagerAdp mImgPagerAdp;
    ImageView ll_delete, ll_share, ll_save;
    /**
     * DownloadType is 1 or 2, chosen by onClick just before a download; tabtype comes from the
     * intent and defaults to 1.
     */
    int DownloadType, tabtype;
    /**
     * Starting index from the intent, default 0; it must be a valid index of imglist.
     */
    int Currentpos;
    private AlertDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);

        updateActivity(this);

        // Both callbacks are empty, so nothing on this screen waits for the ad to load.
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

        // Without extras the activity closes before any view or listener is set up.
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            imglist = b.getStringArrayList("imagepager");


            Currentpos = getIntent().getIntExtra("currentPos", 0);
            tabtype = getIntent().getIntExtra("tabtype", 1);

        } else {
            finish();
            return;
        }

        TextView tv_header = findViewById(R.id.header_name);
        tv_header.setText("Images");
        // Seeded from Currentpos because onPageSelected fires only when the page changes, so the
        // buttons need a valid path before the first swipe.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        mImgPagerAdp = new ImgPagerAdp(ImageListPager.this);
        ViewPager vp = findViewById(R.id.pager);
        vp.setAdapter(mImgPagerAdp);
        vp.setCurrentItem(Currentpos);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Keeps the shared path and index in step with the swiped page.
                Imagepath = imglist.get(position);

                positionPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Runs on every scroll state change, so a single swipe that drags, settles and
                // goes idle can bump the counter more than once.
                AdUtils.incrementAdCounter(getActivity());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }
        });


        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ll_delete = findViewById(R.id.ll_delete);

        ll_share = findViewById(R.id.ll_share);
        ll_save = findViewById(R.id.ll_save);


        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);

        // Only tab type 2 shows delete; any other value shows save and hides delete.
        if (tabtype == 2) {

            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);


        } else {
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);

        }
    }

    /**
     * Reads the outer imglist directly, so after a removal getCount shrinks once
     * notifyDataSetChanged is called.
     */
    class ImgPagerAdp extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        Context mContext;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return imglist.size();
        }


        /**
         * The pager_list_item layout root must be a LinearLayout; destroyItem casts the page object
         * to it.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated unattached and then added by hand, and the same view is returned so
            // isViewFromObject can match it by identity.
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            // Each page gets its own touch handler, so zoom state is not shared between pages.
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // so pages are rebuilt from the shortened list after a delete.
            return POSITION_NONE;
        }
    }

    private void storeImage(Bitmap image) {
        // The name uses seconds since the epoch, so a save at 1700000000123 ms gets the name
        // "PGS_1700000000".
        String savedPath = Utils.savePicture(getActivity(), image, "PGS_" + System.currentTimeMillis() / 1000, 100, "png");

        // Type 1 (share button) shares the saved file after the toast, and type 2 (save button)
        // only reports success.
        if (DownloadType == 1) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            ChangeConstants.ShareImage(getActivity(), savedPath);
        } else if (DownloadType == 2) {
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_delete) {


            // Deletion waits for the dialog; the index is captured now and used when the user
            // confirms.
            ShowDeleteDialog(positionPager);


        } else if (id == R.id.ll_share) {

            if (tabtype == 1) {

                // storeImage reads DownloadType when the download finishes, so it is set before
                // the task starts; 1 saves and shares, 2 only saves.
                DownloadType = 1;
                StartDownload();

            } else {
                // Other tabs share the path as it is, without downloading.
                ShareImage(Imagepath);
            }
        } else if (id == R.id.ll_save) {

            DownloadType = 2;
            StartDownload();

        }

    }


    private void StartDownload() {
        // Without a connection only a toast is shown and no task starts.
        if (Utils.isInternetConnected(getActivity())) {

            // A new task is created each time because an AsyncTask instance can execute only once.
            new DownloadImage().execute(Imagepath);
        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats the list entry as a local file path; if the delete fails, nothing changes and no
     * message is shown.
     */
    private void Deleting(int position) {
        File fdelete = new File(imglist.get(position));

        if (fdelete.delete()) {
            // My work's list is scanned again once the file is gone, so it no longer shows it.
            SavedImageList.DeleteImage(imglist.get(position), true);
            flagdelete = "YES";
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();

            // The entry is removed only after DeleteImage, which reads it at the same index.
            imglist.remove(position);
            // An empty list closes the viewer instead of showing a pager with no pages.
            if (imglist.isEmpty()) {
                finish();
            } else {
                mImgPagerAdp.notifyDataSetChanged();
                // positionPager now names the page shown: the next image, or the new last one.
                Imagepath = imglist.get(positionPager);
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so materialDialog only ever holds the one on screen.
     */
    private void ShowDeleteDialog(final int pos) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle(getResources().getString(R.string.delete));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // The dialog closes before the delete, and any exception from Deleting is
                        // caught and logged here.
                        Deleting(pos);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }

                }
            });

            materialDialog = builder.create();
            materialDialog.show();
            // The buttons exist only after show(), so they are coloured after it.
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

    /**
     * Dismisses if visible, then cancels and clears the field so a later call does nothing.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, while doInBackground runs off it, so
     * the network read never blocks the screen.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Utils.progressDialog(getActivity());

        }

        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                // The stored path is opened as a URL.
                InputStream inputStream = new URL(sUrl)
                        .openStream();   // Download Image from URL
                // decodeStream gives null for data it cannot decode, which onPostExecute reports
                // as a failure.
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;

        }


        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first argument is used; StartDownload passes exactly one path.
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {


            // The progress dialog shown in onPreExecute is closed only after the image has been
            // stored, or the failed download has been told.
            if (result != null) {
                storeImage(result);
            } else {
                Toast.makeText(getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }

            Utils.progressDialogDismiss();
        }


    }

    /**
     * Shares the path as given; used directly for tabs other than 1.
     */
    public void ShareImage(final String imgpath) {
        ChangeConstants.ShareImage(getActivity(), imgpath);
    }
}
