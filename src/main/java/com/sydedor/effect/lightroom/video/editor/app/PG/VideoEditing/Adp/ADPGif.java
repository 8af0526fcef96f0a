/*
 * Binds a list of media paths to grid cells and forwards taps to the static EffectList.ClickItems.
 * For each path it picks either Glide's GIF decoder or a plain image load. addAll swaps in a new
 * list and redraws every cell. onBindViewHolder reads the path at the bound position for the image
 * load, and uses that same position in the three click handlers.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.Adp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.EffectList;
import com.sydedor.effect.lightroom.video.editor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of image or GIF paths. Taps are reported to EffectList.ClickItems as the position in text
 * plus an action code: 1 for the image, 2 for share and 3 for download.
 */
public class ADPGif extends RecyclerView.Adapter<ADPGif.MyView> {

    private List<String> list = new ArrayList<String>();
    private Context mContext;

    public ADPGif(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ADPGif.MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif, parent, false);

        return new MyView(v);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyView holder, final int position) {

        // The delete control is hidden in every cell, so only image, share and download taps ever
        // reach ClickItems.
        holder.ll_delete.setVisibility(View.GONE);

        Log.e("IMG", "--" + list.get(position));

        // The suffix test is case-sensitive, so "a.gif" loads as an animated GIF while "a.GIF" or
        // "a.png" takes the still-image branch. That branch shows a half-size thumbnail first and
        // center-crops to fill the cell, and sets no error image.
        if (list.get(position).endsWith(".gif"))
            Glide.with(mContext)
                    .asGif()
                    .load(list.get(position))
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img);
        else
            Glide.with(mContext).load(list.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.img);
        // Each listener keeps the position this cell was bound at and sends it as decimal text, so
        // the fourth cell sends "3".
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectList.ClickItems(position + "", 1);
            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectList.ClickItems(position + "", 2);
            }
        });
        holder.ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectList.ClickItems(position + "", 3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * don't reach the grid until addAll is called again.
     */
    public void addAll(ArrayList<String> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the cell's views once per inflated layout, so rebinding a recycled cell doesn't
     * search the view tree again.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_download, ll_main, ll_share, ll_delete;


        public MyView(View view) {
            super(view);

            img = view.findViewById(R.id.img);
            ll_main = view.findViewById(R.id.ll_main);
            ll_share = view.findViewById(R.id.ll_share);
            ll_download = view.findViewById(R.id.ll_download);
            ll_delete = view.findViewById(R.id.ll_delete);
        }
    }

}
