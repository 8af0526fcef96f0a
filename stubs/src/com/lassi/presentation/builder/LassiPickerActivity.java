/*
 * Stand-in for the Lassi media picker's screen (not served here): lists the video files of the
 * public Movies and DCIM folders that are no longer than the max time, lets the user tick up to the
 * max count and returns them as "selected_media" on Done. Back returns nothing.
 */
package com.lassi.presentation.builder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lassi.data.media.MiMedia;

import java.io.File;
import java.util.ArrayList;

public class LassiPickerActivity extends Activity {
    static final String MAX_TIME = "max_time", MAX_COUNT = "max_count";
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};
    private final ArrayList<String> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long maxTimeMs = getIntent().getLongExtra(MAX_TIME, Long.MAX_VALUE / 1000) * 1000;
        int maxCount = getIntent().getIntExtra(MAX_COUNT, 1);
        // In this stub, videos are found by walking these folders on disk, unlike Lassi, which
        // reads the device's media through MediaStore, so videos stored elsewhere are not offered.
        for (String folder : new String[]{Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM}) {
            findVideos(Environment.getExternalStoragePublicDirectory(folder), maxTimeMs);
        }

        // A plain text list of paths is shown, unlike Lassi's grid of thumbnails.
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, videos));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > maxCount) {
                list.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(view -> {
            ArrayList<MiMedia> selected = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                if (list.isItemChecked(i)) {
                    selected.add(new MiMedia(videos.get(i)));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selected_media", selected));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list);
        setContentView(root);
    }

    private void findVideos(File dir, long maxTimeMs) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findVideos(file, maxTimeMs);
            } else if (isVideo(file.getName()) && duration(file) <= maxTimeMs) {
                videos.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean isVideo(String name) {
        for (String extension : VIDEO_EXTENSIONS) {
            if (name.toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** Length in ms; a file whose length cannot be read counts as 0 and is offered. */
    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
