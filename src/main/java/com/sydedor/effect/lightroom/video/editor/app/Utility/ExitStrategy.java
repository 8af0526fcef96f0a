package com.sydedor.effect.lightroom.video.editor.app.Utility;

import android.os.Handler;
import android.os.Looper;

/**
 * "Press back twice": after startExitDelay, canExit is true until the delay has passed.
 */
public class ExitStrategy {
    private static boolean canExit = false;

    public static boolean canExit() {
        return canExit;
    }

    public static void startExitDelay(long delayMillis) {
        canExit = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> canExit = false, delayMillis);
    }
}
