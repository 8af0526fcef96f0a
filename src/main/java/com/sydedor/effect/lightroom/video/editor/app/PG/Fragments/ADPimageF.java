/*
 * Binds each saved image path to a grid cell. Glide loads the file into the thumbnail,
 * centre-cropped, with the launcher icon as a placeholder. The thumbnail, share and delete
 * controls call SavedImageList.ClickItems with codes 1, 2 and 4. The adapter keeps its own copy of
 * the paths, filled only through addAll, so later changes to the caller's list show up only after
 * the next addAll.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sydedor.effect.lightroom.video.editor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over saved image paths. Every row action is sent to SavedImageList.ClickItems as
 * the bind-time position, as a string, plus an action code.
 */
public class ADPimageF extends RecyclerView.Adapter<ADPimageF.MyView> {

    /**
     * Private copy of the paths: entry i is row i and is the position sent to ClickItems.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    private String TAG = "ADPimageF";

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img;
        public LinearLayout ll_main, ll_download, ll_share, ll_delete;


        public MyView(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            ll_main = itemView.findViewById(R.id.ll_main);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_download = itemView.findViewById(R.id.ll_download);
            ll_delete = itemView.findViewById(R.id.ll_delete);
        }

    }

    public ADPimageF(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imges, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {


        // Download is hidden in every row, so a tap can't reach its listener below.
        holder.ll_download.setVisibility(View.GONE);

        Glide.with(mContext)
                .load(list.get(position))
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.img);

        // Code 1 opens the pager at this position, which ClickItems parses back to an int.
        holder.img.setOnClickListener(v -> SavedImageList.ClickItems(position + "", 1));

        // Share and delete also send the position, but ClickItems acts on the path its touch
        // listener stored, not on this string.
        holder.ll_share.setOnClickListener(v -> SavedImageList.ClickItems(position + "", 2));

        holder.ll_download.setOnClickListener(v -> SavedImageList.ClickItems(position + "", 3));

        holder.ll_delete.setOnClickListener(v -> SavedImageList.ClickItems(position + "", 4));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents rather than appending, so an empty list gives zero rows.
     * notifyDataSetChanged redraws every row because no finer change is reported.
     */
    public void addAll(ArrayList<String> newitems) {
        list.clear();
        list.addAll(newitems);
        notifyDataSetChanged();
    }

}
