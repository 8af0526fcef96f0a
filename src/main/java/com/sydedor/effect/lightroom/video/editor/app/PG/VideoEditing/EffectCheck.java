/*
 * Makes sure a light-effect clip is stored locally before the user picks their own video to
 * combine with it. onCreate takes the last path segment of the "vpath" extra as the local file
 * name. It scans the app directory for .mp4 files, then either calls GO at once or first runs
 * DownloadFileFromURL to write the clip to DownloadedVideo. GO opens the Lassi gallery for one
 * video, and onActivityResult passes the picked path and DownloadedVideo on to JoinVideo.
 * videoname and DownloadedVideo are set in onCreate, before the download task and the picker
 * result read them.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lassi.data.media.MiMedia;
import com.lassi.domain.media.LassiOption;
import com.lassi.domain.media.MediaType;
import com.lassi.presentation.builder.Lassi;
import com.sydedor.effect.lightroom.video.editor.app.PG.LocalActivity;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class EffectCheck extends LocalActivity {

    /**
     * Assigned only in onCreateDialog; the download itself shows pdcmd instead.
     */
    private ProgressDialog pDialog;
    /**
     * Dialog id for onCreateDialog; this value selects the horizontal progress dialog.
     */
    public static final int progress_bar_type = 0;
    ArrayList<File> fileList = new ArrayList<>();
    /**
     * DownloadedVideo is the local clip path: the app directory followed by videoname.
     */
    String DownloadedVideo, videoname, vvideosec, vpath;
    /**
     * Non-cancelable dialog that stays up for the whole download and is dismissed in
     * onPostExecute.
     */
    ProgressDialog pdcmd;
    String TAG = "EffectCheck:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_check);
        updateActivity(EffectCheck.this);
        // Created once here because DownloadFileFromURL shows this same instance in onPreExecute
        // and dismisses it in onPostExecute.
        pdcmd = new ProgressDialog(getActivity());
        pdcmd.setTitle(null);
        // getfile appends to this field instead of a fresh list, so it is emptied before the scan.
        fileList.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("vpath")) {
                vpath = bundle.getString("vpath");
                Log.e(TAG, "vpath:" + vpath);
                File file = new File(vpath);
                // Example: a vpath ending in "/LightV/light_3.mp4" gives videoname "light_3.mp4",
                // which is both the name searched for below and the name the download is saved
                // under.
                videoname = file.getName();
                vvideosec = "10";
                Debug.e(TAG, "##---vpath" + vpath);
            }
        }
        // The directory is created before the scan and the download, so the FileOutputStream in
        // DownloadFileFromURL has a folder to write into.
        File myDirectory = new File(ChangeConstants.getDirPath(getActivity()));
        if (!myDirectory.isDirectory())
            myDirectory.mkdirs();
        Debug.e(TAG, "##---path" + myDirectory.getPath());
        fileList = getfile(new File(ChangeConstants.getDirPath(getActivity())));
        // Built the same way whether or not the clip is found, so JoinVideo always receives this
        // path as the effect clip.
        DownloadedVideo = ChangeConstants.getDirPath(getActivity()) + videoname;
        Debug.e(TAG, "##---fileList Size" + fileList.size());
        Debug.e(TAG, "##---DownloadedVideo---" + DownloadedVideo);
        String filename = "";
        int flagmatch = 0;
        // An empty scan means no clip is stored yet, so the download starts without a name check.
        if (fileList.isEmpty()) {
            Debug.e(TAG, "match:  DownloadedVideo:" + DownloadedVideo);
            Debug.e(TAG, "match:  vpath" + vpath);
            new DownloadFileFromURL().execute(vpath);
        } else {
            // The loop only sets flagmatch; it compares videoname with every scanned name,
            // including subdirectory names and files inside them, and keeps going after a match.
            for (int i = 0; i < fileList.size(); i++) {
                Debug.e(TAG, "fileList.get(i).getName(): " + fileList.get(i).getName());
                filename = fileList.get(i).getName();
                Debug.e(TAG, "####" + videoname + "====" + filename);
                if (videoname.equals(filename)) {
                    Debug.e(TAG, "match: Done1" + vpath);
                    flagmatch = 1;
                }
            }
            Debug.e(TAG, "match:  flagmatch:--> " + flagmatch);
            Debug.e(TAG, "match: videoname:--> " + videoname);
            Debug.e(TAG, "match:  filename:--> " + filename);
            // A name match skips the download and opens the picker straight away.
            if (flagmatch == 1) {
                Debug.e(TAG, "match: Done2" + vpath);
                GO();
            } else {
                Debug.e(TAG, "match: NOT " + vpath);

                // starting new Async Task
                new DownloadFileFromURL().execute(vpath);
            }
        }

        Debug.e(TAG, "fileList::" + fileList);
    }

    /**
     * Opens the Lassi gallery for a single video with setMaxTime(30L); the choice comes back to
     * onActivityResult, which reads it without checking request code 111.
     */
    public void GO() {
        Debug.e(TAG,"match: Downloaded =======" + DownloadedVideo);
        startActivityForResult(new Lassi(getActivity())
                .with(LassiOption.GALLERY)
                .setMediaType(MediaType.VIDEO)
                .setMaxTime(30L)
                .setMaxCount(1)
                .setStatusBarColor(R.color.colorPrimaryDark)
                .setToolbarResourceColor(R.color.colorAccent)
                .setProgressBarColor(R.color.colorPrimaryDark)
                .build(), 111);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // If the picker is closed without a result, data or the list can be null; the
            // exception goes to the catch, which shows the same toast and finishes.
            ArrayList<MiMedia> myMediaList
                    = data.getParcelableArrayListExtra("selected_media");
            if (myMediaList.size() != 0) {
                // Only the first item is used, which matches setMaxCount(1) in GO.
                String ViFile = myMediaList.get(0).getPath();
                Debug.e(TAG, "ViFile@@@@@" + ViFile);
                Debug.e(TAG, "DownloadedVideo@@@@@" + DownloadedVideo);
                // JoinVideo gets the user's video as "media" and the effect clip as "Emedia".
                Intent i = new Intent(getApplicationContext(), JoinVideo.class);
                i.putExtra("media", ViFile);
                i.putExtra("Emedia", DownloadedVideo);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Noting Selected", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Noting Selected", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user stays here until the task ends.
            pdcmd.setMessage("Download Effect...");
            pdcmd.setCancelable(false);
            pdcmd.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // count holds the bytes returned by each read; -1 ends the loop.
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                OutputStream output = new FileOutputStream(DownloadedVideo);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Returning the URL, which is non-null, tells onPostExecute the download
                // succeeded; null means it failed.
                return f_url[0];
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A part of the effect must not pass for the whole file next time.
                new File(DownloadedVideo).delete();
            }
            return null;
        }

        /**
         * Logging download progress
         */
        protected void onProgressUpdate(String... progress) {
            // Progress is only logged; pdcmd shows a message without a bar.
            Debug.e(TAG, "onProgressUpdate:" + Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * *
         */
        @Override
        protected void onPostExecute(String file_url) {
            pdcmd.dismiss();
            // The picker opens only after the dialog is dismissed, and only when the effect was
            // downloaded (file_url is null when the download failed).
            if (file_url != null) {
                GO();
            } else {
                Toast.makeText(getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Walks dir depth first. It adds each subdirectory itself and each file whose name ends in
     * ".mp4" (case-sensitive) to the shared fileList, and returns that same list object. When
     * listFiles returns null or an empty array, the list comes back unchanged.
     */
    public ArrayList<File> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    fileList.add(listFile[i]);
                    getfile(listFile[i]);

                } else {
                    if (listFile[i].getName().endsWith(".mp4")) {
                        fileList.add(listFile[i]);
                    }
                }

            }
        }
        return fileList;
    }
}
