/*
 * Shows image files as a list of thumbnails loaded through Picasso, in reverse order of the given
 * list.
 */
package com.fennonix.screenshotmaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fennonix.screenshotmaker.R;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference, so after the caller changes the list it must call one of the adapter's
     * notify methods for the rows to update.
     */
    List<File> data;

    public GalleryAdapter(Context context, List<File> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallary_image_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Row 0 shows the last file: with 5 files, position 0 loads index 4 and position 4 loads
        // index 0.
        Picasso.with(context).load(data.get(data.size()-1-position)).into(holder.mImg);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.item_img);
        }
    }
}
