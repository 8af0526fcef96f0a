/*
 * Lists saved videos found under ChangeConstants.getDirPath, one per row, each with an inline
 * player. onCreateView stores the activity and views statically and starts a background scan. The
 * scan's result replaces the static VfileList, then setRecycleView toggles the no-media text and
 * installs a fresh ADPvideoF. Share and delete come straight from the adapter with each row's
 * path, and a successful delete rescans. A touch listener records the tapped row, and leaving the
 * page releases the players.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.Fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.ChangeConstants;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class SavedVideoList extends BaseFragment {

    /**
     * TAG stays null until the first onCreateView sets it to this class's name.
     */
    public static String TAG, DIRPATH;
    static ADPvideoF aDPvideoF;
    public static Context context;
    static View ChildView1VF;
    static int rvimPositionIVF;
    public static RecyclerView recyclerViewVF;
    public static ArrayList<String> VfileList = new ArrayList<>();
    public static TextView txt_nomedia;
    static String singleimgpathVF;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_list, container, false);

        TAG = this.getClass().getName();
        // Kept statically because the scan, delete, share and touch code use it after this method
        // returns.
        context = getActivity();

        recyclerViewVF = rootView.findViewById(R.id.recycler_view);
        txt_nomedia = rootView.findViewById(R.id.txt_nomedia);

        GettingFileVideo();

        return rootView;
    }

    /**
     * Rescans on a background thread into a list of its own, then replaces the shared list and
     * rebuilds the list on the main thread; the no-media text is set in setRecycleView.
     */
    private static void GettingFileVideo() {
        ArrayList<String> found = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Any exception, including requireNonNull failing when listFiles returns null,
                    // is only logged, and the list ends with whatever was found.
                    findVideoFileMYWORK(new File(ChangeConstants.getDirPath(context)), found);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                VfileList.clear();
                VfileList.addAll(found);
                Debug.e(TAG, "GettingFileVideo-VfileList@@@@" + VfileList);
                setRecycleView();
            }
        }.execute();
    }

    /**
     * Keeps a file only when its path ends in one of six video extensions, case-sensitively, and
     * contains PGS_ anywhere in the full path, folder names included. For example,
     * .../PGS_1/clip.mp4 and .../PGS_clip.mkv are added, but .../clip.mp4 is not.
     */
    public static void findVideoFileMYWORK(File directory, ArrayList<String> list) {
        for (File file : Objects.requireNonNull(directory.listFiles())) {
            if (file.isDirectory()) {
                findVideoFileMYWORK(file, list);
            } else if ((file.getAbsolutePath().endsWith(".mp4") || file.getAbsolutePath().endsWith(".avi") ||
                    file.getAbsolutePath().endsWith(".mkv") || file.getAbsolutePath().endsWith(".flv") ||
                    file.getAbsolutePath().endsWith(".3gp") ||
                    file.getAbsolutePath().endsWith(".wmv"))
                    && file.getAbsolutePath().contains("PGS_")) {
                list.add(file.getAbsolutePath());
            }
        }
    }

    private static void setRecycleView() {
        // The no-media text is set here, so it updates on every rebuild, including after a delete
        // leaves zero files.
        if (VfileList.size() == 0) {
            txt_nomedia.setVisibility(View.VISIBLE);
        } else {
            txt_nomedia.setVisibility(View.GONE);
        }

        // A rescan comes back to the same view, which already has its touch listener.
        boolean newView = recyclerViewVF.getAdapter() == null;
        // Rows are stacked vertically, and a fresh layout manager and adapter are built each time
        // instead of updating the current adapter.
        recyclerViewVF.setLayoutManager(new LinearLayoutManager(context));
        aDPvideoF = new ADPvideoF(context);
        aDPvideoF.addAll(VfileList);
        recyclerViewVF.setAdapter(aDPvideoF);
        if (newView) recyclerViewVF.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ChildView1VF = rv.findChildViewUnder(e.getX(), e.getY());
                // Only a completed single tap passes, because onSingleTapUp is the only override
                // that returns true.
                if (ChildView1VF != null && gestureDetector.onTouchEvent(e)) {
                    rvimPositionIVF = rv.getChildAdapterPosition(ChildView1VF);
                    singleimgpathVF = VfileList.get(rvimPositionIVF);
                    // Each recorded tap on a row counts once toward AdUtils' counter, whatever
                    // control it lands on.
                    AdUtils.incrementAdCounter(context);
                }
                // Returning false keeps the event flowing to the row, so the player and buttons
                // still respond.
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
     * Deletes the file at path. Success shows a toast and triggers a rescan that rebuilds the
     * list; failure only shows an error toast.
     */
    public static void DeleteImage(String path) {
        File file = new File(path);
        boolean deleted = file.delete();
        if (deleted) {
            Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            GettingFileVideo();
        } else {
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void ShareImage(String imgPath) {
        ChangeConstants.ShareImage(context, imgPath);
    }

    private void refresh() {
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Debug.e(TAG, "isVisibleToUser VISIBLE");
        } else {
            JCVideoPlayer.releaseAllVideos();
            JCVideoPlayer.backPress();
            Debug.e(TAG, "isVisibleToUser INVISIBLE");
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
