/*
 * Checks the saved-work screens against real files written into the app's work folder. Each test
 * writes small files under chosen names, then either reaches a screen by clicking through from
 * HomeActivity or builds it directly with the extras it reads, and asserts on files on disk,
 * adapter counts and the intents started. The lists are read from static recycler views of the two
 * fragments, so openTab waits until the chosen one has an adapter. Where a delete starts a rescan,
 * the test swaps the AsyncTask executor to hold that rescan back, so rows still on screen can be
 * checked before the list refreshes.
 */
package com.sydedor.effect.lightroom.video.editor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sydedor.effect.lightroom.video.editor.app.PG.Fragments.SavedImageList;
import com.sydedor.effect.lightroom.video.editor.app.PG.Fragments.SavedVideoList;
import com.sydedor.effect.lightroom.video.editor.app.PG.HomeActivity;
import com.sydedor.effect.lightroom.video.editor.app.PG.ImageListPager;
import com.sydedor.effect.lightroom.video.editor.app.PG.MyWorkAlbum;
import com.sydedor.effect.lightroom.video.editor.app.PG.SharePhoto;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My work: the saved images and videos, the image pager and SharePhoto, on files made in the work
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh HomeActivity; it
     * is also the context for the folder path and for the pager and SharePhoto intents.
     */
    private final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    private final String dir = ChangeConstants.getDirPath(home);

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Host.forgetFileProviderRoots();
    }

    /**
     * Every file holds the same 40x30 PNG whatever its name, so files differ only by name and
     * extension, and the image screens can still decode them.
     */
    private String file(String name) throws Exception {
        // The folder may not exist yet; when it already exists mkdirs returns false, which is
        // ignored.
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Home's My work, then the list of the given tab once its scan has finished. */
    private RecyclerView openTab(int tab) {
        // Goes through Home's own button, so the navigation to MyWorkAlbum is part of what is
        // tested.
        home.findViewById(R.id.ll_my_work).performClick();
        MyWorkAlbum album = Host.open(MyWorkAlbum.class, 5_000);
        ((ViewPager) album.findViewById(R.id.pager)).setCurrentItem(tab);
        // Tab 0 is the image list and tab 1 the video list; a non-null adapter is taken as the
        // sign that the scan has finished.
        Host.runUntil(() -> (tab == 0 ? SavedImageList.recyclerViewIF : SavedVideoList.recyclerViewVF).getAdapter() != null, 10_000);
        // findViewHolderForAdapterPosition, used by the callers, gives null for rows that are not
        // laid out yet.
        Host.run(100);
        return tab == 0 ? SavedImageList.recyclerViewIF : SavedVideoList.recyclerViewVF;
    }

    private static Intent sharedIntent() {
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, so the
        // share intent is read from there.
        return Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void imageGridOpensThePagerWhereDeleteAsksFirstAndTheLastDeleteCloses() throws Exception {
        // Two images and a text file: the count of 2 shows that notes.txt is left out even though
        // it holds PNG data.
        String first = file("PGS_1.png"), second = file("PGS_2.jpg");
        file("notes.txt");
        RecyclerView grid = openTab(0);
        assertEquals(2, grid.getAdapter().getItemCount());
        Host.tap(grid, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img));
        ImageListPager pager = Host.open(ImageListPager.class, 5_000);
        ArrayList<String> shown = pager.getIntent().getStringArrayListExtra("imagepager");
        // The tapped path is read from the extra the pager received rather than assumed, since the
        // list order comes from the scan.
        String tapped = shown.get(1);
        // The pager opens on the tapped position, 1.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

        pager.findViewById(R.id.ll_delete).performClick();
        // Cancel must leave the file on disk; only the positive button deletes it.
        Host.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(tapped).exists());
        pager.findViewById(R.id.ll_delete).performClick();
        Host.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(tapped).exists());
        // One image left, so the pager stays open with one page.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        assertFalse(pager.isFinishing());

        pager.findViewById(R.id.ll_delete).performClick();
        Host.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(first).exists() || new File(second).exists());
        // Deleting the last image finishes the pager.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void gridRowShareAndDeleteActOnTheTappedRow() throws Exception {
        file("PGS_1.png");
        file("PGS_2.png");
        RecyclerView grid = openTab(0);
        // Row position 0 and 1 map to these paths in the static list before anything is deleted.
        String tapped = SavedImageList.fileList.get(0), other = SavedImageList.fileList.get(1);
        Host.tap(grid, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_share));
        assertEquals(new File(tapped).getName(), ((Uri) sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // The rescan that the delete starts is held back, and the other row, still on screen, is tapped.
        List<Runnable> rescan = new ArrayList<>();
        // Queues each AsyncTask runnable in the list instead of running it, so the list does not
        // refresh after the delete.
        ShadowPausedAsyncTask.overrideExecutor(rescan::add);
        Host.tap(grid, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete));
        assertFalse(new File(tapped).exists());
        // Row 0's file is gone but the row at position 1 must still share its own file.
        Host.tap(grid, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_share));
        assertEquals(new File(other).getName(), ((Uri) sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // Running the held rescan lets the list drop to one row.
        rescan.forEach(Runnable::run);
        Host.runUntil(() -> grid.getAdapter().getItemCount() == 1, 10_000);
    }

    @Test
    public void pagerSharesTheShownFileAndDragsIt() throws Exception {
        String image = file("PGS_3.png");
        // A single local path, so the share and drag act on that one file.
        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, new Intent(home, ImageListPager.class)
                .putExtra("imagepager", new ArrayList<>(Arrays.asList(image))).putExtra("tabtype", 2)).setup().get();
        pager.findViewById(R.id.ll_share).performClick();
        Intent share = sharedIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The PNG type matches the .png name of the shown file.
        assertEquals("image/png", share.getType());
        assertEquals("PGS_3.png", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        ImageView view = pager.findViewById(R.id.imageView);
        // The drag is only checked once the image has loaded into the view.
        Host.runUntil(() -> view.getDrawable() != null, 10_000);
        long now = SystemClock.uptimeMillis();
        // A drag from (10,10) to (30,40) is 20 across and 30 down, so the image matrix translation
        // must grow by exactly those amounts, within 0.01.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        float[] before = new float[9], after = new float[9];
        view.getImageMatrix().getValues(before);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 30, 40, 0));
        view.getImageMatrix().getValues(after);
        assertEquals(20, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(30, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void pagerOfUrlsSavesTheImageAsPng() throws Exception {
        // StubServer serves light_0 to light_41 only, so light_42 gets a 404 while light_4 is
        // served as a GIF.
        String missing = ChangeConstants.getServerUrlPath("LightEffect/Lightgifs/light_42.gif");
        String url = ChangeConstants.getServerUrlPath("LightEffect/Lightgifs/light_4.gif");
        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, new Intent(home, ImageListPager.class)
                .putExtra("imagepager", new ArrayList<>(Arrays.asList(missing, url)))).setup().get();
        pager.findViewById(R.id.ll_save).performClick();
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30_000);
        // Saving the missing image gives this toast and no dialog.
        assertEquals("Something Went Wrong!", ShadowToast.getTextOfLatestToast());
        // Either the folder was never made or it is empty; both mean nothing was saved.
        assertFalse(new File(dir).exists() && new File(dir).list().length > 0);
        assertNull(Host.dialogMessage());

        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        pager.findViewById(R.id.ll_save).performClick();
        // Page 1 is the URL the server does serve.
        Host.runUntil(() -> "Successfully Saved.".equals(ShadowToast.getTextOfLatestToast()), 30_000);
        String[] saved = new File(dir).list();
        assertEquals(1, saved.length);
        // The file is saved under a PGS_ name with digits and a .png extension, although the
        // server sent a GIF.
        assertTrue(saved[0].matches("PGS_\\d+\\.png"));
        byte[] png = Files.readAllBytes(new File(dir, saved[0]).toPath());
        // Bytes 1 to 3 of any PNG file are the letters PNG, so this checks the format as well as
        // the name.
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void videoListShowsOnlyTheEditorsVideosAndDeletesOne() throws Exception {
        // Four .mp4 names, of which the list must show two.
        file("PGS_10.mp4");
        file("PGS_11.mp4");
        file("CUT12.mp4");
        file("light_0.mp4");
        RecyclerView list = openTab(1);
        assertEquals(2, list.getAdapter().getItemCount());
        String first = SavedVideoList.VfileList.get(0), second = SavedVideoList.VfileList.get(1);
        List<Runnable> rescan = new ArrayList<>();
        // As in the grid test, the rescan after the delete is held back.
        ShadowPausedAsyncTask.overrideExecutor(rescan::add);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_delete).performClick();
        assertFalse(new File(first).exists());
        // The row at position 1 must still share its own file after row 0's file is deleted.
        Host.tap(list, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_share));
        assertEquals(new File(second).getName(), ((Uri) sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        rescan.forEach(Runnable::run);
        Host.runUntil(() -> list.getAdapter().getItemCount() == 1, 10_000);
    }

    @Test
    public void sharePhotoSharesAndGoesHome() throws Exception {
        String image = file("PGS_5.jpg");
        SharePhoto sharePhoto = Robolectric.buildActivity(SharePhoto.class, new Intent(home, SharePhoto.class)
                .putExtra("image_uri", image)).setup().get();
        sharePhoto.findViewById(R.id.share_other).performClick();
        Intent share = sharedIntent();
        // The JPEG type matches the .jpg name.
        assertEquals("image/jpeg", share.getType());
        assertEquals("PGS_5.jpg", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        sharePhoto.findViewById(R.id.ll_next).performClick();
        Intent homeIntent = Host.nextStarted();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        // Home is started with FLAG_ACTIVITY_CLEAR_TOP and SharePhoto finishes.
        assertTrue((homeIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(sharePhoto.isFinishing());
    }
}
