/*
 * Wraps android.util.Log at error level: e turns a null message into the text "null" through
 * String.valueOf, and PrintException logs the full stack trace under the tag "Exception".
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility;

import android.util.Log;

/**
 * Logging helpers used across the app.
 */
public class Debug {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void PrintException(Exception e) {
        Log.e("Exception", Log.getStackTraceString(e));
    }
}
