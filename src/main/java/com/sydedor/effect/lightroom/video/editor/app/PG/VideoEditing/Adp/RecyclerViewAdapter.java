/*
 * Shows a horizontal strip of photo paths with edit and delete buttons on each tile; the sentinel
 * entry "dammy" becomes a plain add-more tile. The two listeners passed to the constructor handle
 * the clicks. Binding tags the buttons so those shared listeners can tell tiles apart: edit
 * carries the path and delete carries the position. addAll replaces the whole list and redraws.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.Adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sydedor.effect.lightroom.video.editor.app.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyView> {

    private List<String> list = new ArrayList<String>();
    private Context mContext;
    View.OnClickListener editclick, deleteclick;

    /**
     * The same two listener objects go on every tile's buttons, so they must read the clicked
     * view's tag to know which tile was meant.
     */
    public RecyclerViewAdapter(Context mContext, View.OnClickListener editclick, View.OnClickListener deleteclick) {
        this.mContext = mContext;
        this.editclick = editclick;
        this.deleteclick = deleteclick;
    }

    @Override
    public RecyclerViewAdapter.MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_photo_item, parent, false);

        return new MyView(v);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewAdapter.MyView holder, final int position) {


        Glide.with(mContext).load(list.get(position))
                .placeholder(R.drawable.ic_addmore_image)
                .into(holder.img);

        // "dammy" entries stand for the add-more tile, without edit/delete buttons
        if ("dammy".equals(list.get(position))) {
            holder.img.setBackgroundResource(R.drawable.ic_addmore_image);
            holder.img_l_edit.setVisibility(View.GONE);
            holder.img_r_delete.setVisibility(View.GONE);

        } else {


            Glide.with(mContext).load(list.get(position))
                    .placeholder(R.drawable.ic_addmore_image)
                    .into(holder.img);

            // Holders are reused between positions, so a photo tile must undo a background left by
            // an earlier add-more binding. It also restores the buttons and removes any color
            // filter.
            holder.img.setBackgroundResource(0);
            holder.img_l_edit.setVisibility(View.VISIBLE);
            holder.img_r_delete.setVisibility(View.VISIBLE);

            holder.img.setColorFilter(null);
        }




        // The edit tag is the path String, while the delete tag is an Integer position, so each
        // listener has to cast differently. Both tags are set even on the add-more tile, whose
        // buttons are hidden.
        holder.img_l_edit.setTag(list.get(position));
        holder.img_l_edit.setOnClickListener(editclick);

        // The tag is the position at bind time. After an item is removed, the new list has to be
        // passed to addAll, which rebinds every tile so the tags match the list again.
        holder.img_r_delete.setTag(position);
        holder.img_r_delete.setOnClickListener(deleteclick);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(ArrayList<String> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img, img_l_edit, img_r_delete;


        public MyView(View view) {
            super(view);

            img = view.findViewById(R.id.img);
            img_l_edit = view.findViewById(R.id.img_l_edit);
            img_r_delete = view.findViewById(R.id.img_r_delete);
        }
    }

}
