/*
 * Shows a header with only a back button and a VideoView that starts playing the path from the
 * videoPlay extra right away, with a MediaController for pausing and seeking.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.sydedor.effect.lightroom.video.editor.app.PG.LocalActivity;
import com.sydedor.effect.lightroom.video.editor.app.R;

/**
 * Plays the finished video given in the "videoPlay" extra.
 */
public class VideoViewer extends LocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_viewer);
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("Video");
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(view -> finish());

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videoPlay"));
        // VideoView accepts start before the file is prepared and begins playback once it is
        // ready.
        videoView.start();
    }
}
