/*
 * Shows the .png and .jpg files found under ChangeConstants.getDirPath in a two-column grid.
 * onCreateView stores the activity and views in static fields and starts a background scan. When
 * the scan finishes, the static fileList is replaced, the no-media text toggled and a fresh
 * ADPimageF installed. A touch listener records the tapped row's path in static state, and
 * ClickItems uses it: code 1 opens ImageListPager, 2 shares and 4 deletes that path. A successful
 * delete rescans. Because all state is static, every call acts on the most recently created view.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedor.effect.lightroom.video.editor.app.PG.ImageListPager;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class SavedImageList extends BaseFragment {

    public static String TAG = "SavedImageList";
    static ADPimageF aDPimageF;
    public static Context context;
    static View ChildView1IF;
    /**
     * DownloadType and positionImgpath keep the last ClickItems arguments; rvimPositionIF and
     * singleimgpathIF keep the last tapped row and its path.
     */
    static int DownloadType, rvimPositionIF;
    static String positionImgpath, singleimgpathIF;
    public static RecyclerView recyclerViewIF;
    /**
     * Shared list: the pager intent receives it and the touch listener indexes it by adapter
     * position, so it must match the adapter's copy row for row.
     */
    public static ArrayList<String> fileList = new ArrayList<>();
    public static TextView txt_nomedia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_list, container, false);

        // Stored statically because the background scan, toasts and ClickItems all use it after
        // this method returns.
        context = getActivity();
        recyclerViewIF = rootView.findViewById(R.id.recycler_view);
        txt_nomedia = rootView.findViewById(R.id.txt_nomedia);

        GettingFileImage();

        return rootView;
    }

    /**
     * Rescans on a background thread into a list of its own. The shared list and the adapter are
     * replaced only in onPostExecute, on the main thread, so rows still on screen keep their paths
     * until then.
     */
    private static void GettingFileImage() {
        ArrayList<String> found = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Any exception here is only logged. That includes listFiles returning null
                    // for a missing or unreadable directory, which makes requireNonNull throw. The
                    // scan then ends with whatever was found so far, possibly nothing.
                    findImageFileMYWORK(new File(ChangeConstants.getDirPath(context)), found);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                fileList.clear();
                fileList.addAll(found);
                Debug.e(TAG, "fileList@@@@" + fileList);
                // An empty result shows the no-media text, and the grid is still rebuilt with zero
                // rows.
                if (fileList.size() == 0) {
                    txt_nomedia.setVisibility(View.VISIBLE);
                } else {
                    txt_nomedia.setVisibility(View.GONE);
                }
                setRecycleView();
            }
        }.execute();
    }

    /**
     * Depth-first walk that appends each file whose absolute path ends in .png or .jpg. The match
     * is case-sensitive, so .JPG or .jpeg files are skipped. For a/x.jpg and a/b/y.png, both are
     * added, in the order listFiles returns them.
     */
    public static void findImageFileMYWORK(File directory, ArrayList<String> list) {
        for (File file : Objects.requireNonNull(directory.listFiles())) {
            if (file.isDirectory()) {
                findImageFileMYWORK(file, list);
            } else if (file.getAbsolutePath().endsWith(".png") || file.getAbsolutePath().endsWith(".jpg")) {
                list.add(file.getAbsolutePath());
            }
        }
    }

    private static void setRecycleView() {
        // A rescan comes back to the same view, which already has its touch listener.
        boolean newView = recyclerViewIF.getAdapter() == null;
        // Each call builds a fresh layout manager and adapter from fileList rather than updating
        // the existing adapter.
        recyclerViewIF.setLayoutManager(new GridLayoutManager(context, 2));
        aDPimageF = new ADPimageF(context);
        aDPimageF.addAll(fileList);
        recyclerViewIF.setAdapter(aDPimageF);
        if (newView) recyclerViewIF.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector returns true only on the up event of a completed single tap, so scrolls
            // and long presses don't change the recorded row.
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Intercept runs before the row's own click listeners see the tap, so
                // singleimgpathIF is already set when ClickItems is called.
                ChildView1IF = rv.findChildViewUnder(e.getX(), e.getY());
                if (ChildView1IF != null && gestureDetector.onTouchEvent(e)) {
                    rvimPositionIF = rv.getChildAdapterPosition(ChildView1IF);
                    singleimgpathIF = fileList.get(rvimPositionIF);
                }
                // Returning false leaves every event to the rows, so their click listeners still
                // fire.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


    /**
     * Handles a row action code. Code 1 opens ImageListPager with the whole fileList, the parsed
     * position and tab type 2. Codes 2 and 4 share or delete singleimgpathIF, the path the touch
     * listener recorded. Any other code is only recorded in the static fields.
     */
    public static void ClickItems(String position, int downloadType) {

        Debug.e(TAG, "CLICK singleimgpathIF-------->" + singleimgpathIF);
        Debug.e(TAG, "CLICK position-------->" + position);
        Debug.e(TAG, "CLICK type-------->" + downloadType);

        SavedImageList.positionImgpath = position;
        SavedImageList.DownloadType = downloadType;

        if (downloadType == 1) {
            Intent intent = new Intent(context, ImageListPager.class);
            intent.putExtra("imagepager", fileList);
            // The position arrives as text from the adapter: parseInt turns "5" back into 5, so
            // the pager opens on fileList index 5.
            intent.putExtra("currentPos", Integer.parseInt(position));
            intent.putExtra("tabtype", 2);
            context.startActivity(intent);
        } else if (downloadType == 2) {
            ShareImage(singleimgpathIF);
        } else if (downloadType == 4) {
            DeleteImage(singleimgpathIF, false);
        }
    }

    /**
     * With isDirector true, nothing is deleted and the list is simply rescanned. Otherwise a
     * successful delete shows a toast and rescans, while a failed one only shows an error toast
     * and leaves the list as it is.
     */
    public static void DeleteImage(String filePath, boolean isDirector) {
        if (isDirector) {
            GettingFileImage();
        } else {
            File file = new File(filePath);
            boolean deleted = file.delete();
            if (deleted) {
                Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
                GettingFileImage();
            } else {
                Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sharing is done by ChangeConstants.ShareImage with the stored activity context.
     */
    public static void ShareImage(String imgPath) {
        ChangeConstants.ShareImage(context, imgPath);
    }
}
