/*
 * Builds the final effect video from the user's clip (media) and the effect clip (Emedia) as a
 * chain of FFmpeg commands, each started from the callback of the one before. flagCMD records the
 * running step. Step 3 cuts a clip longer than 10 seconds, step 0 grabs a frame for the Crop
 * screen, step 1 crops the video to the chosen area, and step 2 overlays the effect and writes
 * VPATHOUT. Between steps control passes through VideoTrimmerActivity (request 1005), which
 * supplies the cut window, and Crop (request 393), which supplies the crop area. Each step
 * overwrites the shared cmd and flagCMD, so the steps run one after another.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.sydedor.effect.lightroom.video.editor.app.PG.Crop;
import com.sydedor.effect.lightroom.video.editor.app.PG.LocalActivity;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;

import java.io.File;

public class JoinVideo extends LocalActivity {

    LinearLayout ll_next, ll_back;
    TextView txt_pro_msg;
    /**
     * Intermediate files, each named with the current time in ms when onCreate runs.
     */
    String CropMedia, Cropphoto, media, Emedia, cutedfilePath;
    String[] cmd;
    String VPATHOUT;
    /**
     * Step code for execFFmpegBinary and its callback: 0 frame grab, 1 crop, 2 overlay, 3 cut.
     */
    int flagCMD = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_video);
        TAG = "JoinVideo";
        updateActivity(JoinVideo.this);

        Intent ii = getIntent();
        // Both extras are put by EffectCheck before it starts this screen.
        media = ii.getExtras().getString("media");
        Emedia = ii.getExtras().getString("Emedia");
        Debug.e(TAG, "media::==" + media);
        Debug.e(TAG, "Emedia::==" + Emedia);

        Cropphoto = ChangeConstants.getDirPath(getActivity()) + "IMG_CROP" + System.currentTimeMillis() + ".png";
        CropMedia = ChangeConstants.getDirPath(getActivity()) + "CROP" + System.currentTimeMillis() + ".mp4";
        cutedfilePath = ChangeConstants.getDirPath(getActivity()) + "CUT" + System.currentTimeMillis() + ".mp4";
        VPATHOUT = ChangeConstants.getDirPath(getActivity()) + "PGS_" + System.currentTimeMillis() + ".mp4";

        TextView tv_header_name = findViewById(R.id.header_name);
        tv_header_name.setText("Video Process");
        txt_pro_msg = findViewById(R.id.txt_pro_msg);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Dividing by 1000 gives whole seconds, rounded down, so a 10.9 s clip counts as 10 and
        // skips trimming.
        int sec = (int) (Utils.getDurationOfSound(getActivity(), media) / 1000);

        // Videos longer than 10 seconds are trimmed first
        if (sec > 10) {
            startActivityForResult(new Intent(getActivity(), VideoTrimmerActivity.class).putExtra("EXTRA_PATH", media), 1005);
            Debug.e(TAG, "@@@@::== IN" + sec);
        } else {

            GettingCropImagefromVideo(media);
            Debug.e(TAG, "@@@@::== out" + sec);
            LoadAdN();
        }

    }

    private void LoadAdN() {

        if (!Utils.isInternetConnected(getActivity())) {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
        }
    }

    private void GettingCropImagefromVideo(String media) {
        flagCMD = 0;
        // Writes the single frame at 1.0 s into Cropphoto; the Crop screen is shown that image.
        cmd = new String[]{"-y", "-i", media, "-ss", "00:00:1.0", "-vframes", "1", Cropphoto};
        execFFmpegBinary(cmd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 393 is the request code used when opening Crop after the frame grab.
        if (requestCode == 393) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("cropp_path")) {
                    String path = data.getStringExtra("cropp_path");
                    if (path != null && path.length() != 0) {
                        Debug.e(TAG, "cropp_path_VEDIO" + " ::" + path);

                        flagCMD = 1;
                        // The string from Crop goes straight after "crop=" as the filter's
                        // arguments; the cropped video is re-encoded with libx264 into CropMedia.
                        cmd = new String[]{"-y", "-i", media, "-vf", "crop=" + path, "-c:v", "libx264", "-preset", "ultrafast", CropMedia};
                        execFFmpegBinary(cmd);
                    }
                }
            }
        } else if (requestCode == 1005) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("video_cut")) {
                    String path = data.getStringExtra("video_cut");
                    if (path != null && path.length() != 0) {
                        Debug.e("VideoTrimme", "srcFile" + "------" + path);
                        // "FINISH" from the trimmer closes this screen with no processing.
                        if (path.equals("FINISH")) {
                            finish();
                        } else {
                            LoadAdN();
                            // The cut window is read from preferences in ms; 1000 and 10000 apply
                            // when nothing is stored.
                            int mStartPosition = Utils.getPref(getActivity(), "video_cut_start_ms", 1000);
                            int mEndPosition = Utils.getPref(getActivity(), "video_cut_end_ms", 10000);
                            Debug.e("VideoTrimme", "GOT mStartPosition" + "------" + mStartPosition);
                            Debug.e("VideoTrimme", "GOT mEndPosition" + "------" + mEndPosition);
                            CuttingVideo(mStartPosition, mEndPosition);
                        }
                    }
                }
            }
        }
    }

    private void CuttingVideo(int mStartPosition, int mEndPosition) {
        flagCMD = 3;
        // Times are whole seconds by integer division. Example: start 2500 and end 9000 give -ss
        // "2" and -t "6" (6500 / 1000). Placing -ss before -i seeks the input.
        cmd = new String[]{"-y", "-ss", "" + (mStartPosition / 1000), "-y", "-i", media, "-t", "" + ((mEndPosition - mStartPosition) / 1000), "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", cutedfilePath};
        execFFmpegBinary(cmd);
    }

    private void execFFmpegBinary(String[] cmd) {
        Log.e("SIMPLE", "----->" + cmd);

        // The status text is set before the command starts, from the step stored in flagCMD.
        if (flagCMD == 0) {
            txt_pro_msg.setText("Get Image For Crop Video");
        } else if (flagCMD == 2) {
            txt_pro_msg.setText("Adding Effect.. \n It's Take Time");
        } else if (flagCMD == 1) {
            txt_pro_msg.setText("Cropping Video");
        } else if (flagCMD == 3) {
            txt_pro_msg.setText("Cutting Video");
        }

        FFmpeg.executeAsync(cmd, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // 0 = success, 255 = cancelled by user
                if (returnCode == 0) {
                    Log.i("mobile-ffmpeg", "##-Async command execution completed successfully.");
                    // flagCMD still holds the step that just finished, because the next step sets
                    // it only when building its own command.
                    if (flagCMD == 0) {
                        Intent i = new Intent(getApplicationContext(), Crop.class);
                        i.putExtra("image_uri", Cropphoto);
                        startActivityForResult(i, 393);
                    } else if (flagCMD == 2) {

                        try {
                            // Intermediate files are removed; Emedia stays so EffectCheck can find
                            // it by name later.
                            new File(Cropphoto).delete();
                            new File(CropMedia).delete();
                            new File(cutedfilePath).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent i = new Intent(getApplicationContext(), VideoViewer.class);
                        i.putExtra("videoPlay", VPATHOUT);
                        startActivity(i);
                        finish();

                    } else if (flagCMD == 1) {
                        VideoJoin();
                    } else if (flagCMD == 3) {
                        // From here on the cut file stands for the chosen video, so the crop step
                        // works on the window the user chose.
                        media = cutedfilePath;
                        GettingCropImagefromVideo(cutedfilePath);
                    }
                } else if (returnCode == 255) {
                    Log.i("mobile-ffmpeg", "##-Async command execution cancelled by user.");
                    // For the crop step, a cancel still moves on to the overlay; other steps stop
                    // here with only a log line.
                    if (flagCMD == 1) {
                        VideoJoin();
                    }
                } else {
                    // Same as the cancel branch: only the crop step goes on to VideoJoin after a
                    // failure.
                    if (flagCMD == 1) {
                        VideoJoin();
                    }
                    Log.i("mobile-ffmpeg", String.format("##-Async command execution failed with rc=%d.", returnCode));
                }
            }
        });
    }

    private void VideoJoin() {
        Log.e(TAG, "Emedia" + "--" + "@" + Emedia);
        Log.e(TAG, "CropMedia" + "--" + "@" + CropMedia);
        Log.e(TAG, "VPATHOUT" + "--" + "@" + VPATHOUT);

        flagCMD = 2;
        // Both inputs have timestamps reset to zero and are scaled to 500x500. The effect gets an
        // alpha channel with alpha multiplied by 0.5, so it is drawn half transparent over the
        // cropped video, and shortest=1 ends the output when the shorter input ends.
        cmd = new String[]{"-y", "-i", CropMedia, "-i", Emedia, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=500x500[top];[1:v]setpts=PTS-STARTPTS, scale=500x500,format=yuva420p,colorchannelmixer=aa=0.5[bottom];[top][bottom]overlay=shortest=1", "-c:v", "libx264", "-preset", "ultrafast", VPATHOUT};
        execFFmpegBinary(cmd);
    }
}
