package com.sydedor.effect.lightroom.video.editor.app.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.sydedor.effect.lightroom.video.editor.app.Utility.healper.Algorithm;

import java.io.File;
import java.net.URLConnection;

/**
 * The work folder, the content server's paths, and the share and store links.
 */
public class ChangeConstants {

    /**
     * The folder that holds the downloaded effects and the user's work, ending in a separator.
     */
    public static String getDirPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "MyWork" + File.separator;
    }

    public static String getServerUrlPath(String path) {
        return new Algorithm().data_default_url() + path;
    }

    /**
     * Shares an image or video file through the app's FileProvider, so that it works on Android 7+.
     */
    public static void ShareImage(Context context, String path) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(URLConnection.guessContentTypeFromName(path));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public static void shareAppUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void openMarketLink(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
