/*
 * Builds a grid of the images in the app's folder and opens the tapped one full screen.
 * onCreateView first loads a banner ad. It then makes sure the folder under external storage
 * exists, lists its files, sorts them by modification time and gives them to a three-column
 * GalleryAdapter. A touch listener turns a tap into a FullGallaryImageFragment added above the
 * drawer layout on the back stack. That fragment gets the same list object, so grid and pager read
 * one list.
 */
package com.fennonix.screenshotmaker;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennonix.screenshotmaker.Adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryFragment extends Fragment {
    AdView mAdView;
    RecyclerView mRecyclerView;
    GalleryAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mAdView = view.findViewById(R.id.adView_gallary);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        /**
         *
         *                CODE FOR RECYCLERVIEW SETTING UP
         */

        final ArrayList<File> data = new ArrayList<File>();
        // The folder is created on first use. If mkdirs fails, the exists check below skips all
        // list setup, and the view is returned with no adapter on the grid.
        File parentFile = new File(Environment.getExternalStorageDirectory() + "/Screenshot Maker");
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (parentFile.exists()) {
            File[] files = parentFile.listFiles();
            // listFiles returns null when the path cannot be read as a directory. An empty folder
            // gives an empty array instead, so no toast is shown and the grid is simply empty.
            if(files == null)
                Toast.makeText(view.getContext(), "First edit a image and save!", Toast.LENGTH_SHORT).show();
            else {
                for (File file : files) {
                    data.add(file);
                }
            }

            // Oldest first by the time each file was saved (the names' ddMMyyyy does not sort by
            // date); the adapters show the list from its end, so the newest comes first.
            Collections.sort(data, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
            mRecyclerView = view.findViewById(R.id.list);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // The grid's size does not depend on its contents, so RecyclerView can skip relayout
            // when items change.
            mRecyclerView.setHasFixedSize(true);
            mAdapter = new GalleryAdapter(getContext(), data);
            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // The raw adapter position and the shared list are passed together. Both
                    // adapters therefore have to map positions to files in the same way.
                    Fragment fullImageFragment = new FullGallaryImageFragment(data, position);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // Added rather than replaced, and put on the back stack. Back then pops it,
                    // and its onDestroyView swaps a fresh gallery in.
                    fragmentTransaction.add(R.id.drawer_layout, fullImageFragment, "FULL_IMAGE_FRAGMENT");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }));


        }
        return view;
    }
}
