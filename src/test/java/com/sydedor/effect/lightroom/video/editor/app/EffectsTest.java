/*
 * Drives the editor under Robolectric, from Home's Start through the effect grid, the media
 * picker, the optional trimmer and the crop screen to the finished video. clip makes real videos
 * with ffmpeg and registers their lengths with Robolectric's retriever, and probe reads the
 * results back with ffprobe. Host opens each activity that the app starts and hands results back,
 * so the helpers must run in order: startAndPickEffect, pick, then JoinVideo, the trimmer when the
 * clip is long, then crop and output. Every test starts from the home field.
 */
package com.sydedor.effect.lightroom.video.editor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.lassi.presentation.builder.LassiPickerActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.Crop;
import com.sydedor.effect.lightroom.video.editor.app.PG.HomeActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.EffectCheck;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.EffectList;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.JoinVideo;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.VideoTrimmerActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.VideoViewer;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

/**
 * The editor's job, from Home's Start to the finished video, with the effects of the stub server
 * that .ci/run starts and the machine's ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own HomeActivity, already
     * resumed by setup(), to use as its start screen and Context.
     */
    private final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /**
     * Runs before every test, so FileProvider does not reuse roots that point into an earlier
     * test's folders.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Host.forgetFileProviderRoots();
    }

    /** Makes a test video of the given length in the public Movies folder and registers its length. */
    private static String clip(String name, int seconds) throws Exception {
        // mkdirs gives ffmpeg a folder to write into. Its false result when the folder already
        // exists is ignored.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File file = new File(dir, name);
        // lavfi's testsrc generates a 320x240, 25 fps pattern of the given length in H.264. -y
        // overwrites, so tests that reuse the name long.mp4 replace the file, and inheritIO shows
        // ffmpeg's errors in the test output.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=320x240:rate=25:duration=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p", file.getPath())
                .inheritIO().start();
        // A non-zero exit fails the test here, not later in the app.
        assertEquals(0, ffmpeg.waitFor());
        // Robolectric's retriever does not read the file, so the length the app sees must be
        // registered in milliseconds: 15 seconds becomes "15000".
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        return file.getPath();
    }

    /**
     * csv=p=0 prints only the values, comma-separated, without a section name: "320,240" for
     * stream=width,height. trim drops the trailing newline. Reading to the end of the stream waits
     * for ffprobe's output.
     */
    private static String probe(String path, String entries) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        return new String(ffprobe.getInputStream().readAllBytes()).trim();
    }

    /** Home's Start, then a tap on effect N's preview; returns the EffectCheck screen. */
    private EffectCheck startAndPickEffect(int n) {
        // Granting both permissions first makes Start open EffectList directly, without the
        // permission prompt that HomeTest drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.ll_start).performClick();
        EffectList effectList = Host.open(EffectList.class, 5_000);
        RecyclerView grid = effectList.findViewById(R.id.recycler_view);
        assertEquals(42, grid.getAdapter().getItemCount());
        // Host.tap sends a real touch through the grid, so the item's own click handling runs.
        Host.tap(grid, grid.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.img));
        EffectCheck effectCheck = Host.open(EffectCheck.class, 5_000);
        // For n = 3 the expected extra is the server URL of LightEffect/LightV/light_3.mp4.
        assertEquals(ChangeConstants.getServerUrlPath("LightEffect/LightV/light_" + n + ".mp4"), effectCheck.getIntent().getStringExtra("vpath"));
        return effectCheck;
    }

    /** In the picker that EffectCheck opens, ticks the video at path (if any) and presses Done. */
    private static void pick(EffectCheck effectCheck, String path) {
        // The long wait is needed because EffectCheck downloads the effect before it starts the
        // picker, as the broken-download test shows.
        LassiPickerActivity picker = Host.open(LassiPickerActivity.class, 30_000);
        // Child 0 of the picker's root is the Done control and child 1 its list, as the indices
        // here and below rely on.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // With a null path the loop does not run, so Done is pressed with nothing ticked.
        for (int i = 0; path != null && i < list.getCount(); i++) {
            if (path.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        root.getChildAt(0).performClick();
        // Delivers the picker's result to EffectCheck as the system would.
        Host.returnResult(effectCheck, picker);
    }

    /** Crops the frame that JoinVideo grabbed with Crop's own frame, and hands the result back. */
    private static void crop(JoinVideo joinVideo) {
        Crop crop = Host.open(Crop.class, 30_000);
        CropImageView view = crop.findViewById(R.id.cropimageview);
        // Waits until the grabbed frame is shown before Next is pressed.
        Host.runUntil(() -> view.getDrawable() != null, 30_000);
        crop.findViewById(R.id.ll_next).performClick();
        Host.returnResult(joinVideo, crop);
    }

    /** Waits for JoinVideo to finish and returns the video that it hands to VideoViewer. */
    private static String output(JoinVideo joinVideo) {
        // JoinVideo finishes once it has started VideoViewer. The long timeout covers the video
        // work.
        Host.runUntil(joinVideo::isFinishing, 60_000);
        Intent viewer = Host.nextStarted();
        assertEquals(VideoViewer.class.getName(), viewer.getComponent().getClassName());
        String output = viewer.getStringExtra("videoPlay");
        // Results carry the PGS_ prefix, which the share test also looks for.
        assertTrue(new File(output).getName().startsWith("PGS_"));
        assertTrue(new File(output).isFile());
        return output;
    }

    @Test
    public void shortClipGoesThroughCropAndOverlayToTheViewer() throws Exception {
        // A 4 s clip is short enough that JoinVideo goes straight to Crop, with no trimmer.
        String video = clip("short.mp4", 4);
        pick(startAndPickEffect(3), video);
        JoinVideo joinVideo = Host.open(JoinVideo.class, 5_000);
        crop(joinVideo);
        String output = output(joinVideo);
        // The result is 500x500 whatever the 320x240 source.
        assertEquals("500,500", probe(output, "stream=width,height"));
        // Only the effect (kept for next time) and the result stay in the work folder.
        assertEquals(2, new File(output).getParentFile().list().length);
    }

    @Test
    public void longClipIsTrimmedAndTheOutputFollowsTheChosenWindow() throws Exception {
        // A 15 s clip is long enough that JoinVideo opens the trimmer before cropping.
        String video = clip("long.mp4", 15);
        pick(startAndPickEffect(2), video);
        JoinVideo joinVideo = Host.open(JoinVideo.class, 5_000);
        VideoTrimmerActivity trimmer = Host.open(VideoTrimmerActivity.class, 5_000);
        ((SeekBar) trimmer.findViewById(R.id.sb_start)).setProgress(3);
        ((SeekBar) trimmer.findViewById(R.id.sb_length)).setProgress(1);
        // Next must come after both bars are set, because the window is read when it is pressed.
        trimmer.findViewById(R.id.ll_next).performClick();
        Host.returnResult(joinVideo, trimmer);
        crop(joinVideo);
        // A 2 s window; the untrimmed clip would run as long as the 3 s effect.
        assertEquals(2.0, Double.parseDouble(probe(output(joinVideo), "format=duration")), 0.2);
    }

    @Test
    public void leavingTheTrimmerClosesJoinVideo() throws Exception {
        // The same long clip reaches the trimmer, which is left by its back control.
        String video = clip("long.mp4", 15);
        pick(startAndPickEffect(2), video);
        JoinVideo joinVideo = Host.open(JoinVideo.class, 5_000);
        VideoTrimmerActivity trimmer = Host.open(VideoTrimmerActivity.class, 5_000);
        trimmer.findViewById(R.id.ll_back).performClick();
        // Whatever result the trimmer set on back must make JoinVideo finish.
        Host.returnResult(joinVideo, trimmer);
        assertTrue(joinVideo.isFinishing());
    }

    @Test
    public void nothingSelectedClosesTheScreen() {
        EffectCheck effectCheck = startAndPickEffect(0);
        // Done with no video ticked.
        pick(effectCheck, null);
        // The toast text must match the app's wording exactly, spelling included.
        assertEquals("Noting Selected", ShadowToast.getTextOfLatestToast());
        assertTrue(effectCheck.isFinishing());
    }

    @Test
    public void effectDownloadThatBreaksOffKeepsNoFileAndOpensNoPicker() throws Exception {
        // A server that sends the headers and the first part of the clip, then the connection drops.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Serves one connection after another until close() below makes accept throw, which ends
        // the thread at the return.
        new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads request lines up to the blank line that ends the headers. A null from
                    // a closed stream throws and ends the thread.
                    while (!request.readLine().isEmpty()) {
                        // request headers
                    }
                    // Promises 100000 bytes but sends only 10000, so the client sees a body cut
                    // short.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    socket.getOutputStream().write(new byte[10_000]);
                    // Gives the client time to read the partial body before the drop.
                    Thread.sleep(500);
                    // Linger 0 makes the close at the end of the try send a reset, so the client
                    // sees a broken connection, not a clean end.
                    socket.setSoLinger(true, 0);
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        // Points the effect at this failing server rather than the stub server.
        String url = "http://localhost:" + server.getLocalPort() + "/LightEffect/LightV/light_5.mp4";
        EffectCheck effectCheck = Robolectric.buildActivity(EffectCheck.class, new Intent(home, EffectCheck.class).putExtra("vpath", url)).setup().get();
        // Stops as soon as EffectCheck either gives up or starts something, so both outcomes are
        // caught.
        Host.runUntil(() -> effectCheck.isFinishing() || shadowOf(effectCheck).peekNextStartedActivity() != null, 30_000);
        server.close();
        // No picker or any other screen may be started after the failed download.
        assertNull(Host.nextStarted());
        assertEquals("Something Went Wrong!", ShadowToast.getTextOfLatestToast());
        // The partly written light_5.mp4 must not be left in the work folder.
        assertFalse(new File(ChangeConstants.getDirPath(home), "light_5.mp4").exists());
    }

    @Test
    public void shareDownloadsTheClipIntoMyWorkAndSharesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.ll_start).performClick();
        EffectList effectList = Host.open(EffectList.class, 5_000);
        RecyclerView grid = effectList.findViewById(R.id.recycler_view);
        // Taps item 1's share control instead of its preview.
        Host.tap(grid, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_share));
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30_000);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());

        // Exactly one saved PGS_*.mp4 must be in the work folder.
        File[] saved = new File(ChangeConstants.getDirPath(effectList)).listFiles((dir, name) -> name.startsWith("PGS_") && name.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // The saved file must equal, byte for byte, a fresh download of the same clip.
        try (InputStream served = new URL(ChangeConstants.getServerUrlPath("LightEffect/LightV/light_1.mp4")).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }
        // The app starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
    }
}
