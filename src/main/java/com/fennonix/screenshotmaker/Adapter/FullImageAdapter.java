/*
 * Pages through image files full screen, each page holding a zoomable PhotoView loaded by Picasso,
 * the file name, and delete and share buttons. Every list access maps page p to index size-1-p, so
 * the list is shown in reverse. Delete removes the file from disk and from the list, and
 * getItemPosition returning POSITION_NONE makes the pager rebuild all pages so the reversed
 * indices match again. Tapping the image toggles the top and bottom bars through one isVisible
 * flag shared by all pages.
 */
package com.fennonix.screenshotmaker.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.fennonix.screenshotmaker.R;

import java.io.File;
import java.util.List;

public class FullImageAdapter extends PagerAdapter implements View.OnTouchListener {

    Context context;
    LayoutInflater mLayoutInflater;
    final List<File>data;
    /**
     * One flag for the whole adapter, so after hiding the bars on one page, the next tap on any
     * page runs the show branch.
     */
    boolean isVisible=true;


    public FullImageAdapter(Context context, List<File>data) {
        this.context = context;
        this.data = data;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of full_image_item must be a FrameLayout, since the page object returned by
        // instantiateItem is cast to it here and in destroyItem.
        return view == ((FrameLayout) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.full_image_item, container, false);
        final PhotoView imageView=itemView.findViewById(R.id.full_image);
        final ImageButton deleteButton=itemView.findViewById(R.id.delete_image);
        TextView txt_image_name=itemView.findViewById(R.id.image_name);
        final LinearLayout image_detail_layout=itemView.findViewById(R.id.image_detail_layout);
        ImageButton shareButton=itemView.findViewById(R.id.share_image);
        final LinearLayout image_down_detail_layout=itemView.findViewById(R.id.image_detail_down_layout);
        // Reverse mapping: with 3 files, page 0 shows index 2 and page 2 shows index 0.
        Picasso.with(context).load(data.get(data.size()-1-position)).into(imageView);
        String filename=String.valueOf(data.get(data.size()-1-position));
        // Keeps only the text after the last '/', so "/a/b/shot.png" becomes "shot.png".
        filename=filename.substring(filename.lastIndexOf("/") + 1);
        txt_image_name.setText(filename);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file on disk, then drops the same entry from the shared list; the
                // notify below then has every page recreated from the shortened list.
                data.get(data.size()-1-position).delete();
                data.remove(data.size()-1-position);
                notifyDataSetChanged();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(data.get(data.size()-1-position)));
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
        deleteButton.setOnTouchListener(this);
        shareButton.setOnTouchListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isVisible){
                    // Slides the top bar up and the bottom bar down by 150 pixels to clear the
                    // image, and puts the image on a black background.
                    image_detail_layout.animate().translationY(-150);
                    image_down_detail_layout.animate().translationY(150);
                    imageView.setBackgroundColor(Color.BLACK);
                    isVisible=false;
                }
                else{
                    image_detail_layout.animate().translationY(0);
                    image_down_detail_layout.animate().translationY(0);
                    imageView.setBackgroundColor(Color.WHITE);
                    isVisible=true;
                }


            }
        });
        container.addView(itemView);
        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Gives the buttons a gray pressed look on down and restores white on up or cancel;
        // returning false leaves the event unconsumed so the click listeners still run.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                view.setBackgroundColor(Color.parseColor("#747880"));
                view.invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                view.setBackgroundColor(Color.WHITE);
                view.invalidate();
                break;
            }
        }
        return false;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone on any data change, so the pager destroys and recreates them
        // rather than keeping pages whose reversed index is now stale.
        return POSITION_NONE;
    }
}
