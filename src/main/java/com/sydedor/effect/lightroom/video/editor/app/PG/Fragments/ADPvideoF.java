/*
 * Binds each saved video path to a row holding a JCVideoPlayerStandard player. The player is set
 * up with the path, and Glide decodes the same file as a bitmap into the player's thumbnail. The
 * share and delete controls call SavedVideoList directly with that path. Unlike the image adapter,
 * the path is captured when the row is bound, so each action targets the file the row shows. The
 * adapter keeps its own list, refilled only by addAll.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sydedor.effect.lightroom.video.editor.app.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class ADPvideoF extends RecyclerView.Adapter<ADPvideoF.MyView> {

    private List<String> list = new ArrayList<>();
    private Context mContext;
    private String TAG = "ADPvideo";

    public class MyView extends RecyclerView.ViewHolder {

        public LinearLayout ll_main, ll_share, ll_download, ll_delete;
        public JCVideoPlayerStandard jcVideoPlayerStandard;

        public MyView(View itemView) {
            super(itemView);
            ll_main = itemView.findViewById(R.id.ll_main);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_download = itemView.findViewById(R.id.ll_download);
            ll_delete = itemView.findViewById(R.id.ll_delete);
            jcVideoPlayerStandard = itemView.findViewById(R.id.videoplayer);
        }

    }

    public ADPvideoF(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videoview, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {

        // Download is hidden in every row, so its empty listener below can't be reached by a tap.
        holder.ll_download.setVisibility(View.GONE);

        String vpath = list.get(position);
        holder.jcVideoPlayerStandard.setUp(vpath, 1, "");
        // asBitmap makes Glide decode a single still image from the video file for the player's
        // thumbnail view.
        Glide.with(mContext).
                asBitmap()
                .load(list.get(position))
                .into(holder.jcVideoPlayerStandard.thumbImageView);

        // vpath is captured per bind. When a recycled row is bound again, these listeners are
        // replaced with ones for its new path.
        holder.ll_share.setOnClickListener(v -> SavedVideoList.ShareImage(vpath));

        holder.ll_download.setOnClickListener(v -> {

        });

        // A successful delete triggers a rescan that builds a new adapter rather than updating
        // this one.
        holder.ll_delete.setOnClickListener(v -> SavedVideoList.DeleteImage(vpath));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the given paths into the private list, replacing any earlier contents, and redraws
     * every row.
     */
    public void addAll(ArrayList<String> newitems) {
        list.clear();
        list.addAll(newitems);
        notifyDataSetChanged();
    }

}
