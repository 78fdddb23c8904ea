/*
 * Lists picture frames described in an assets JSON file, each row showing the frame image and a
 * pro tag. The constructor parses the file once into a JSONArray. Each bind looks up the entry by
 * position and opens its image from the assets "frames/" folder as a Drawable. It also wires a
 * click that hands that Drawable and position to the listener and then rebinds all rows. The tag
 * text is emptied for the first two positions, and for every row when the editor's static pro flag
 * is set.
 */
package com.fennonix.screenshotmaker.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennonix.screenshotmaker.R;
import com.fennonix.screenshotmaker.ScreenshotEditorFragment;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> {

    FrameClickedListener listener;
    JSONArray frames;
    private final Context context;

    public FrameAdapter(Context context, FrameClickedListener listener) {
        this.listener = listener;
        this.context = context;
        frames = loadFrames();

    }

    /**
     * Expects a top-level object holding a "frames" array; returns null when the file can't be
     * read, and also when parsing fails, since jsonArray then keeps its null.
     */
    private JSONArray loadFrames() {

        String json = null;
        try {
            InputStream is = context.getAssets().open("framesData.json");
            // The buffer is sized from available() and filled by one read, and the whole file is
            // then decoded as a single UTF-8 string.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        JSONArray jsonArray = null;
        try {
            JSONObject obj = new JSONObject(json);
            jsonArray = obj.getJSONArray("frames");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        InputStream ims = null;
        String backImage = null;
        String name = null;
        try {
            // Each entry needs string fields "image", a file name under assets/frames, and "name".
            backImage = frames.getJSONObject(position).getString("image");
            name = frames.getJSONObject(position).getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            ims = context.getAssets().open("frames/" + backImage);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // load image as Drawable
        final Drawable drawable = Drawable.createFromStream(ims, null);
        try {
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rows 0 and 1 never show the pro text; other rows keep whatever text tag_pro has unless
        // the pro flag below is set.
        if (position == 0 || position == 1) {

            holder.tag_pro.setText("");
        }

        if (ScreenshotEditorFragment.isProSub) {
            holder.tag_pro.setText("");
        }


        holder.frame_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Drawable captured here is the one decoded for this bind, so the listener
                // receives the same image the row shows.
                listener.onFrameSelected(drawable, position);
                notifyDataSetChanged();
            }
        });

        holder.frame_image.setImageDrawable(drawable);
    }


    @Override
    public int getItemCount() {
        return frames.length();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView frame_name;
        public ImageView frame_image;
        public TextView tag_pro;

        public MyViewHolder(View itemView) {
            super(itemView);
            frame_image = itemView.findViewById(R.id.frame_image);
            tag_pro = itemView.findViewById(R.id.tag_pro);
        }
    }


    public interface FrameClickedListener {

        void onFrameSelected(Drawable frame, int position);

    }
}
