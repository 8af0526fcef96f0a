/*
 * Shows a list of file paths as rows that display only each file's name. addAll replaces the whole
 * list and redraws every row. The RecyclerView then uses getItemCount for the row count and
 * onBindViewHolder to fill each recycled MyView.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG.VideoEditing.Adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedor.effect.lightroom.video.editor.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ADPAudio extends RecyclerView.Adapter<ADPAudio.MyView> {

    private List<String> list = new ArrayList<String>();
    private Context mContext;

    public ADPAudio(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false);
        return new MyView(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ADPAudio.MyView holder, int position) {

        // Only the last path segment is shown, so "/sdcard/Music/song.mp3" appears as "song.mp3";
        // the path is never checked for existence.
        File file = new File(list.get(position));

        holder.txt_aname.setText(file.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The list is cleared first, so passing an empty list leaves no rows at all.
     */
    public void addAll(ArrayList<String> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView txt_aname;

        public MyView(View view) {
            super(view);

            img = view.findViewById(R.id.img);
            txt_aname = view.findViewById(R.id.txt_aname);

        }
    }
}
