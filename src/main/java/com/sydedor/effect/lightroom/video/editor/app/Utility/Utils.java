package com.sydedor.effect.lightroom.video.editor.app.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sydedor.effect.lightroom.video.editor.app.PG.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Preferences, connectivity, saving into the work folder, the shared progress dialog and media
 * facts.
 */
public class Utils {
    private static ProgressDialog progressDialog;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Joins the entries with commas; a one-entry list gives that entry.
     */
    public static String ArrayToStringData(ArrayList<String> list) {
        return TextUtils.join(",", list);
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getPref(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Compresses the bitmap (PNG for "png", else JPEG) and saves it like the bytes below.
     */
    public static String savePicture(Context context, Bitmap bitmap, String name, int quality, String extension) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress("png".equals(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        return savePicture(context, out.toByteArray(), name, quality, extension);
    }

    /**
     * Writes the bytes to name.extension in the work folder, asks the gallery to scan the file and
     * returns its path, or null when writing failed.
     */
    public static String savePicture(Context context, byte[] data, String name, int quality, String extension) {
        File dir = new File(ChangeConstants.getDirPath(context));
        dir.mkdirs();
        File file = new File(dir, name + "." + extension);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
        ((MyApplication) context.getApplicationContext()).refreshGallery(file);
        return file.getAbsolutePath();
    }

    public static Context GetDialogContext(Activity activity) {
        return activity;
    }

    /**
     * Shows the one shared progress dialog, replacing any that is still open.
     */
    public static void progressDialog(Activity activity) {
        progressDialogDismiss();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void progressDialogDismiss() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        progressDialog = null;
    }

    /**
     * Length of the media file in milliseconds, 0 when it cannot be read.
     */
    public static long getDurationOfSound(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            Debug.PrintException(e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }
}
