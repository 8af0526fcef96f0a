/*
 * Reads the clip's duration once, in whole seconds, and drives two seek bars. One shared listener
 * turns their progress back into a start second and a length. Both bars feed the fields
 * startSeconds and lengthSeconds, which showWindow prints and the next button saves, so the saved
 * range matches the label. The cut bounds travel through Utils preferences, while the intent
 * carries only the path or FINISH.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sydedor.effect.lightroom.video.editor.app.PG.LocalActivity;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;

/**
 * Lets the user choose a window of at most 10 s of the video in EXTRA_PATH: one bar sets its start,
 * the other its length, in whole seconds. Next stores the bounds as video_cut_start_ms and
 * video_cut_end_ms and returns video_cut = the path; leaving returns video_cut = FINISH.
 */
public class VideoTrimmerActivity extends LocalActivity {
    /**
     * Cap on the window length in seconds; it bounds both the initial length and the length bar's
     * range.
     */
    private static final int MAX_SECONDS = 10;
    private String path;
    /**
     * Shared by the listener, showWindow and the next button; startSeconds stays 0 until a bar
     * moves.
     */
    private int durationSeconds, startSeconds, lengthSeconds;
    private TextView txt_window;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_trimmer);
        updateActivity(this);
        path = getIntent().getStringExtra("EXTRA_PATH");
        ((TextView) findViewById(R.id.header_name)).setText("Trim Video");
        findViewById(R.id.ll_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.ll_next).setOnClickListener(view -> {
            // Bounds are stored in milliseconds as whole-second multiples: start 20 with length 5
            // stores 20000 and 25000.
            Utils.setPref(this, "video_cut_start_ms", startSeconds * 1000);
            Utils.setPref(this, "video_cut_end_ms", (startSeconds + lengthSeconds) * 1000);
            setResult(RESULT_OK, new Intent().putExtra("video_cut", path));
            finish();
        });

        // Truncates to whole seconds and floors at 1. A 7.9 s clip gives 7, and an unreadable file
        // (duration 0) still gives 1, which keeps the seek bar maximums from going negative.
        durationSeconds = Math.max(1, (int) (Utils.getDurationOfSound(this, path) / 1000));
        // The initial window covers the first 10 s, or the whole clip when it is shorter: a 25 s
        // clip gives 10, a 4 s clip gives 4.
        lengthSeconds = Math.min(MAX_SECONDS, durationSeconds);
        txt_window = findViewById(R.id.txt_window);
        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(path);

        SeekBar sb_start = findViewById(R.id.sb_start);
        SeekBar sb_length = findViewById(R.id.sb_length);
        // Start runs up to the last whole second, for example 0 to 24 for a 25 s clip.
        sb_start.setMax(durationSeconds - 1);
        // Length progress is one less than the length, so progress 0 to 9 stands for 1 to 10 s;
        // setting progress to the maximum selects the full initial window.
        sb_length.setMax(lengthSeconds - 1);
        sb_length.setProgress(lengthSeconds - 1);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Either bar's change recomputes start and length from both bars' current
                // progress. With a 25 s clip, start 20 and length progress 9 give min(10, 5) = 5,
                // so the window is 20 s to 25 s.
                startSeconds = sb_start.getProgress();
                // The window ends at the end of the video at the latest.
                lengthSeconds = Math.min(sb_length.getProgress() + 1, durationSeconds - startSeconds);
                showWindow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, not on every progress step, and moves the
                // preview to the new start.
                videoView.seekTo(startSeconds * 1000);
            }
        };
        sb_start.setOnSeekBarChangeListener(listener);
        sb_length.setOnSeekBarChangeListener(listener);
        showWindow();
    }

    private void showWindow() {
        txt_window.setText(startSeconds + " s - " + (startSeconds + lengthSeconds) + " s of " + durationSeconds + " s");
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives FINISH instead of a path; the header back button also ends up here.
        setResult(RESULT_OK, new Intent().putExtra("video_cut", "FINISH"));
        super.onBackPressed();
    }
}
