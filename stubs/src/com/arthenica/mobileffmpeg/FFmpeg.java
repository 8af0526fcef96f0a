/*
 * Stand-in for mobile-ffmpeg's FFmpeg (not served here): runs the machine's ffmpeg with exactly the
 * arguments given, on a background thread, and calls back on the main thread with its exit code.
 */
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong(3000);

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = executionIds.incrementAndGet();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int returnCode;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                byte[] output = process.getInputStream().readAllBytes();
                returnCode = process.waitFor();
                if (returnCode != 0) {
                    Log.e("mobile-ffmpeg", new String(output));
                }
            } catch (Exception e) {
                Log.e("mobile-ffmpeg", "ffmpeg could not run", e);
                returnCode = 1;
            }
            int code = returnCode;
            main.post(() -> callback.apply(executionId, code));
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }
}
